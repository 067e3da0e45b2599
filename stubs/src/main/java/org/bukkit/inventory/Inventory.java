// Stand-in for Paper's Inventory.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.entity.*;

public class Inventory {
    private final ItemStack[] items;
    private final String title;
    private final List<Player> viewers = new ArrayList<>();

    public Inventory(int size, String title) { items = new ItemStack[size]; this.title = title; }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item == null ? null : item.clone(); }
    public ItemStack[] getContents() { return items.clone(); }
    public List<Player> getViewers() { return viewers; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int amount = stacks[i].getAmount();
            // The first pass tops up similar stacks, the second fills empty slots.
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < items.length && amount > 0; slot++) {
                    if (pass == 0 ? !stacks[i].isSimilar(items[slot]) : items[slot] != null) continue;
                    if (items[slot] == null) { items[slot] = stacks[i].clone(); items[slot].setAmount(0); }
                    // Caps every stack at 64. Paper uses each item's own maximum, such as 16 for
                    // ender pearls or 1 for swords.
                    int moved = Math.min(amount, 64 - items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) { ItemStack rest = stacks[i].clone(); rest.setAmount(amount); leftovers.put(i, rest); }
        }
        return leftovers;
    }

    @Override public String toString() {
        StringBuilder text = new StringBuilder(title + " (" + items.length + " slots)");
        for (int slot = 0; slot < items.length; slot++) if (items[slot] != null) text.append(" | ").append(slot).append(": ").append(items[slot]);
        return text.toString();
    }
}
