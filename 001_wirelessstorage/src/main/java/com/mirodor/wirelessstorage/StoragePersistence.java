/*
 * Stores block records as YAML under a "storage" section, with one numbered entry per record
 * holding world UUID, coordinates, type id and a contents list. load skips entries it cannot read
 * and keys the rest by record.key(). save rebuilds the whole file from the given records each
 * time.
 */
package com.mirodor.wirelessstorage;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

final class StoragePersistence {
    private final File file;

    StoragePersistence(File file) { this.file = file; }

    Map<String, StorageRecord> load() {
        HashMap<String, StorageRecord> result = new HashMap<>();
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection root = yaml.getConfigurationSection("storage");
        // With no storage section, an empty map is returned and the plugin starts with no blocks.
        if (root == null) return result;
        for (String id : root.getKeys(false)) {
            ConfigurationSection node = root.getConfigurationSection(id);
            if (node == null) continue;
            try {
                // A missing world fails requireNonNull, and a malformed UUID fails fromString; the
                // catch below drops only that entry.
                UUID world = UUID.fromString(Objects.requireNonNull(node.getString("world")));
                StorageType type = StorageType.fromId(node.getString("type"));
                // Entries with an unknown type are left out, so the next save no longer writes them.
                if (type == null) continue;
                List<?> list = node.getList("contents", List.of());
                // Contents are fixed at 27 slots: a list of 30 keeps the first 27, and
                // non-ItemStack elements such as empty slots stay null.
                ItemStack[] contents = new ItemStack[27];
                for (int i = 0; i < Math.min(contents.length, list.size()); i++) if (list.get(i) instanceof ItemStack stack) contents[i] = stack;
                StorageRecord record = new StorageRecord(world, node.getInt("x"), node.getInt("y"), node.getInt("z"), type, contents);
                result.put(record.key(), record);
            } catch (RuntimeException ignored) {}
        }
        return result;
    }

    void save(Collection<StorageRecord> records) throws IOException {
        YamlConfiguration yaml = new YamlConfiguration();
        int index = 0;
        for (StorageRecord record : records) {
            // Entries are numbered 0, 1, 2 and so on per save. load ignores these names, so the
            // numbering can change freely.
            String path = "storage." + index++;
            yaml.set(path + ".world", record.worldId.toString());
            yaml.set(path + ".x", record.x);
            yaml.set(path + ".y", record.y);
            yaml.set(path + ".z", record.z);
            yaml.set(path + ".type", record.type.id);
            // getContents keeps null entries, so each stack reloads into its original slot.
            yaml.set(path + ".contents", Arrays.asList(record.inventory.getContents()));
        }
        File parent = file.getParentFile(); if (parent != null) parent.mkdirs();
        yaml.save(file);
    }
}
