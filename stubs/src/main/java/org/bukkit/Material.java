// Stand-in for Paper's Material: blocks first, then items.
package org.bukkit;

import java.util.*;

public enum Material {
    /**
     * Fifteen materials only, far fewer than Paper has.
     */
    AIR, STONE, DIRT, GRASS_BLOCK, SAND, SNOW_BLOCK, WATER, CHEST, BARRIER, COBBLESTONE, OAK_LOG,
    DIAMOND, GOLD_INGOT, IRON_INGOT, WHEAT;

    public boolean isAir() { return this == AIR; }
    public boolean isBlock() { return ordinal() < DIAMOND.ordinal(); }
    public NamespacedKey getKey() { return new NamespacedKey("minecraft", name().toLowerCase(Locale.ROOT)); }
}
