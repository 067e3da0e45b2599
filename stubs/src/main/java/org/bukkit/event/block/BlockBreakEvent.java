// Stand-in for Paper's BlockBreakEvent.
package org.bukkit.event.block;

import org.bukkit.block.*;
import org.bukkit.event.*;

/**
 * Carries no player or experience, unlike Paper.
 */
public class BlockBreakEvent extends Event {
    private final Block block;
    private boolean dropItems = true;

    public BlockBreakEvent(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean isDropItems() { return dropItems; }
    public void setDropItems(boolean dropItems) { this.dropItems = dropItems; }
}
