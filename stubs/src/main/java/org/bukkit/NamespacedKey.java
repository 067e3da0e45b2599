// Stand-in for Paper's NamespacedKey.
package org.bukkit;

import java.util.*;

import org.bukkit.plugin.java.*;

/**
 * No character check here, unlike Paper, which throws on invalid keys.
 */
public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(JavaPlugin plugin, String key) { this(plugin.getName().toLowerCase(Locale.ROOT), key); }

    public String getKey() { return key; }
    @Override public String toString() { return namespace + ":" + key; }
}
