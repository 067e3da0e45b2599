// Stand-in for Paper's ShapelessRecipe.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.*;

public class ShapelessRecipe {
    private final ItemStack result;
    private final List<Material> ingredients = new ArrayList<>();

    /**
     * The key is dropped, whereas Paper keeps it.
     */
    public ShapelessRecipe(NamespacedKey key, ItemStack result) { this.result = result; }

    public ItemStack getResult() { return result.clone(); }
    public List<Material> getIngredientList() { return ingredients; }
    public void addIngredient(Material ingredient) { ingredients.add(ingredient); }
}
