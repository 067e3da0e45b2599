// Stand-in for Paper's PersistentDataContainer.
package org.bukkit.persistence;

import java.util.*;

import org.bukkit.*;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    /**
     * Ignores type, whereas Paper converts the value through it.
     */
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { values.put(key, value); }
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) { return type.getComplexType().cast(values.get(key)); }

    @Override public boolean equals(Object other) { return other instanceof PersistentDataContainer container && values.equals(container.values); }
    @Override public int hashCode() { return values.hashCode(); }
}
