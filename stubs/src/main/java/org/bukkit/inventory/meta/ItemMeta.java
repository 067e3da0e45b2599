// Stand-in for Paper's ItemMeta.
package org.bukkit.inventory.meta;

import java.util.*;

import net.kyori.adventure.text.*;
import org.bukkit.*;
import org.bukkit.persistence.*;

/**
 * A concrete class here, whereas Paper's ItemMeta is an interface.
 */
public class ItemMeta {
    private Component displayName;
    private List<Component> lore;
    private NamespacedKey itemModel;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public Component displayName() { return displayName; }
    public void displayName(Component displayName) { this.displayName = displayName; }
    public void lore(List<Component> lore) { this.lore = lore; }
    public void setItemModel(NamespacedKey itemModel) { this.itemModel = itemModel; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    private List<Object> state() { return Arrays.asList(displayName, lore, itemModel, data); }
    @Override public boolean equals(Object other) { return other instanceof ItemMeta meta && state().equals(meta.state()); }
    @Override public int hashCode() { return state().hashCode(); }
}
