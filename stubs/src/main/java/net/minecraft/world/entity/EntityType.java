// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

public class EntityType<T> {
    private final String id;

    public EntityType(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
