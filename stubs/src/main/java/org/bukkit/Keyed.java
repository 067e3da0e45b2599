// Stand-in for Paper's Keyed.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
