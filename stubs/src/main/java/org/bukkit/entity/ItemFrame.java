// Stand-in for Paper's ItemFrame.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.inventory.*;

public class ItemFrame extends Entity {
    private final BlockFace attachedFace;
    private final ItemStack item;

    public ItemFrame(Location location, BlockFace attachedFace, ItemStack item) { super(location); this.attachedFace = attachedFace; this.item = item; }

    public BlockFace getAttachedFace() { return attachedFace; }
    public ItemStack getItem() { return item; }
}
