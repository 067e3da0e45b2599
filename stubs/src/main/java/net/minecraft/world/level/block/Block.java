// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

public class Block {
    private final String id;

    public Block(String id) { this.id = id; }

    /**
     * Vanilla returns Block{minecraft:id} instead.
     */
    @Override public String toString() { return id; }
}
