// Stand-in for Paper's Entity.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.persistence.*;

public class Entity {
    private final Location location;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private boolean dead;

    public Entity(Location location) { this.location = location; }

    public Location getLocation() { return location; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    /**
     * Only marks dead here; Paper also removes it from the world.
     */
    public void remove() { dead = true; }
    public boolean isDead() { return dead; }
}
