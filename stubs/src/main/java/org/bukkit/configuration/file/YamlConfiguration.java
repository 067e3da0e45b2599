// Stand-in for Paper's YamlConfiguration, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.*;
import java.util.*;

import org.bukkit.configuration.*;
import org.bukkit.inventory.*;
import org.yaml.snakeyaml.*;

public class YamlConfiguration extends ConfigurationSection {
    public YamlConfiguration() { super(new LinkedHashMap<>()); }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) config.values.putAll(loaded);
            } catch (IOException | RuntimeException ignored) {}
        }
        return config;
    }

    /**
     * Parent folders are not created, unlike Paper, so a missing folder makes the write fail.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) { new Yaml(options).dump(plain(values), writer); }
    }

    private static Object plain(Object value) {
        if (value instanceof ItemStack item) return item.serialize();
        if (value instanceof List<?> list) return list.stream().map(YamlConfiguration::plain).toList();
        if (!(value instanceof Map<?, ?> map)) return value;
        Map<Object, Object> copy = new LinkedHashMap<>();
        map.forEach((key, item) -> copy.put(key, plain(item)));
        return copy;
    }
}
