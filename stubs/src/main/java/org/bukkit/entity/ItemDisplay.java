// Stand-in for Paper's ItemDisplay; nothing renders here, so settings are not kept.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.inventory.*;

public class ItemDisplay extends Entity {
    public enum ItemDisplayTransform { FIXED }

    public ItemDisplay(Location location) { super(location); }

    public void setItemStack(ItemStack item) {}
    public void setItemDisplayTransform(ItemDisplayTransform transform) {}
    public void setInvulnerable(boolean invulnerable) {}
    public void setPersistent(boolean persistent) {}
    public void setGravity(boolean gravity) {}
}
