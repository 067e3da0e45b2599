// Stand-in for Paper's Location; add returns a new location.
package org.bukkit;

import org.bukkit.block.*;

public record Location(World world, double x, double y, double z) {
    public World getWorld() { return world; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }
    public Location add(double dx, double dy, double dz) { return new Location(world, x + dx, y + dy, z + dz); }
    public Location toBlockLocation() { return new Location(world, getBlockX(), getBlockY(), getBlockZ()); }
    /**
     * Returns itself, where Bukkit makes a copy.
     */
    @Override public Location clone() { return this; }
}
