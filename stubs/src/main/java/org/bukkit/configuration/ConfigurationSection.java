// Stand-in for Paper's ConfigurationSection: nested maps by dotted path.
package org.bukkit.configuration;

import java.util.*;

import org.bukkit.inventory.*;

public class ConfigurationSection {
    protected final Map<String, Object> values;

    protected ConfigurationSection(Map<String, Object> values) { this.values = values; }

    /**
     * deep is ignored: only top-level keys return. Paper also lists nested dotted paths when deep
     * is true.
     */
    public Set<String> getKeys(boolean deep) { return values.keySet(); }

    public Object get(String path) {
        Object value = values;
        for (String part : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(part) : null;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = values;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(map.get(parts[i]) instanceof Map)) map.put(parts[i], new LinkedHashMap<String, Object>());
            map = (Map<String, Object>) map.get(parts[i]);
        }
        // A null value is stored here, whereas Paper removes the key.
        map.put(parts[parts.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null; }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String fallback) { Object value = get(path); return value == null ? fallback : String.valueOf(value); }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int fallback) { return get(path) instanceof Number number ? number.intValue() : fallback; }
    public long getLong(String path, long fallback) { return get(path) instanceof Number number ? number.longValue() : fallback; }
    public boolean getBoolean(String path, boolean fallback) { return get(path) instanceof Boolean value ? value : fallback; }

    public List<?> getList(String path, List<?> fallback) {
        if (!(get(path) instanceof List<?> list)) return fallback;
        return list.stream().map(item -> item instanceof Map<?, ?> map && "ItemStack".equals(map.get("==")) ? ItemStack.deserialize(map) : item).toList();
    }
}
