// Stand-in for Paper's EntityType: living types first.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, COW, ITEM_DISPLAY, ITEM_FRAME;

    public boolean isAlive() { return ordinal() < ITEM_DISPLAY.ordinal(); }
}
