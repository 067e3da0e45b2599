// Stand-in for Paper's Structure.
package org.bukkit.generator.structure;

import org.bukkit.*;

/**
 * Only three structures, unlike Paper's full set.
 */
public final class Structure implements Keyed {
    public static final Structure VILLAGE_PLAINS = new Structure("village_plains");
    public static final Structure DESERT_PYRAMID = new Structure("desert_pyramid");
    public static final Structure SHIPWRECK = new Structure("shipwreck");

    private final NamespacedKey key;

    private Structure(String id) { this.key = new NamespacedKey("minecraft", id); }

    @Override public NamespacedKey getKey() { return key; }
}
