/*
 * Holds one saved storage chest: its world UUID, block coordinates, type and a 27-slot inventory
 * filled from saved contents, where items past index 26 are not copied.
 */
package com.mirodor.wirelessstorage;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

final class StorageRecord {
    final UUID worldId;
    final int x;
    final int y;
    final int z;
    final StorageType type;
    final Inventory inventory;

    StorageRecord(UUID worldId, int x, int y, int z, StorageType type, ItemStack[] contents) {
        this.worldId = worldId; this.x = x; this.y = y; this.z = z; this.type = type;
        // Each record builds its own holderless inventory, titled by its type.
        inventory = Bukkit.createInventory(null, 27, type.title);
        // Null contents leave the chest empty.
        if (contents != null) for (int i = 0; i < Math.min(contents.length, 27); i++) inventory.setItem(i, contents[i]);
    }

    /**
     * Same world:x:y:z form as the plugin's key(Location).
     */
    String key() { return worldId + ":" + x + ":" + y + ":" + z; }

    /**
     * Null while the world is not loaded.
     */
    Location location() {
        World world = Bukkit.getWorld(worldId);
        return world == null ? null : new Location(world, x, y, z);
    }
}
