// Stand-in for Paper's ItemStack.
package org.bukkit.inventory;

import java.util.*;

import net.kyori.adventure.text.serializer.plain.*;
import org.bukkit.*;
import org.bukkit.inventory.meta.*;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return meta != null; }
    /**
     * Returns the stored meta itself rather than a copy as Paper does, so edits show without
     * setItemMeta.
     */
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta; }
    public void setItemMeta(ItemMeta meta) { this.meta = meta; }
    public boolean isSimilar(ItemStack other) { return other != null && type == other.type && Objects.equals(meta, other.meta); }

    @Override public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        // Shares the meta object, whereas Paper clones it.
        copy.meta = meta;
        return copy;
    }

    public Map<String, Object> serialize() { return Map.of("==", "ItemStack", "type", type.name(), "amount", amount); }
    public static ItemStack deserialize(Map<?, ?> map) { return new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount")); }

    @Override public String toString() {
        return type + " x" + amount + (meta == null || meta.displayName() == null ? "" : " \"" + PlainTextComponentSerializer.plainText().serialize(meta.displayName()) + "\"");
    }
}
