// Stand-in for Paper's BlockPlaceEvent.
package org.bukkit.event.block;

import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

/**
 * No replaced state, hand or canBuild, unlike Paper.
 */
public class BlockPlaceEvent extends Event {
    private final Block block;
    private final ItemStack item;
    private final Player player;

    public BlockPlaceEvent(Block block, ItemStack item, Player player) { this.block = block; this.item = item; this.player = player; }

    public Block getBlockPlaced() { return block; }
    public ItemStack getItemInHand() { return item; }
    public Player getPlayer() { return player; }
}
