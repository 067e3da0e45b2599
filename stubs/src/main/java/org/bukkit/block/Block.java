// Stand-in for Paper's Block.
package org.bukkit.block;

import org.bukkit.*;

public record Block(World world, int x, int y, int z) {
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Material getType() { return world.getType(x, y, z); }
    /**
     * applyPhysics is ignored. Paper updates neighbours when it is true.
     */
    public void setType(Material type, boolean applyPhysics) { world.setType(x, y, z, type); }
    public Block getRelative(BlockFace face) { return new Block(world, x + face.x, y + face.y, z + face.z); }
    public Location getLocation() { return new Location(world, x, y, z); }
}
