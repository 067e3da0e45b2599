// Stand-in for Paper's Registry.
package org.bukkit;

import java.util.*;

import org.bukkit.generator.structure.*;

public final class Registry<T extends Keyed> implements Iterable<T> {
    /**
     * Holds only three structures, unlike Paper's full registry.
     */
    public static final Registry<Structure> STRUCTURE = new Registry<>(List.of(Structure.VILLAGE_PLAINS, Structure.DESERT_PYRAMID, Structure.SHIPWRECK));

    private final List<T> values;

    private Registry(List<T> values) { this.values = values; }

    @Override public Iterator<T> iterator() { return values.iterator(); }
    public NamespacedKey getKey(T value) { return value.getKey(); }
}
