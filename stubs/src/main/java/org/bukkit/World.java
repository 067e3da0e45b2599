// Stand-in for Paper's World: terrain made from the seed, changes kept in memory.
package org.bukkit;

import java.nio.charset.*;
import java.util.*;
import java.util.function.*;

import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.generator.structure.*;
import org.bukkit.inventory.*;
import org.bukkit.util.*;

public class World {
    public enum Environment { NORMAL }

    private static final int SEA_LEVEL = 62;
    private final String name;
    private final long seed;
    private final double[] phases = new double[4];
    private final Map<List<Integer>, Material> placed = new HashMap<>();
    final List<Entity> entities = new ArrayList<>();

    World(String name, long seed) {
        this.name = name;
        this.seed = seed;
        Random random = new Random(seed);
        for (int i = 0; i < phases.length; i++) phases[i] = random.nextDouble() * 10000;
    }

    public UUID getUID() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }
    public Environment getEnvironment() { return Environment.NORMAL; }
    public NamespacedKey getKey() { return new NamespacedKey("minecraft", "overworld"); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Chunk getChunkAt(int x, int z) { return new Chunk(); }
    /**
     * Empty body: nothing is written to disk, unlike Paper, which saves the world.
     */
    public void save() {}

    private int height(int x, int z) {
        return (int) Math.round(64 + 18 * Math.sin((x + phases[0]) / 41.0) * Math.cos((z + phases[1]) / 37.0)
                + 7 * Math.sin((x - z + phases[2]) / 13.0) + 12 * Math.sin((x + 2 * z + phases[3]) / 90.0));
    }

    public Material getType(int x, int y, int z) {
        Material material = placed.get(List.of(x, y, z));
        if (material != null) return material;
        int height = height(x, z);
        if (y > height) return y <= SEA_LEVEL ? Material.WATER : Material.AIR;
        if (y < height) return y > height - 3 ? Material.DIRT : Material.STONE;
        return height <= SEA_LEVEL + 1 ? Material.SAND : height > 84 ? Material.SNOW_BLOCK : Material.GRASS_BLOCK;
    }

    public void setType(int x, int y, int z, Material material) { placed.put(List.of(x, y, z), material); }

    public int getHighestBlockYAt(int x, int z) {
        int y = Math.max(height(x, z), SEA_LEVEL);
        for (List<Integer> at : placed.keySet()) if (at.get(0) == x && at.get(2) == z) y = Math.max(y, at.get(1));
        while (getType(x, y, z).isAir()) y--;
        return y;
    }

    /**
     * The height map is ignored. Paper picks the surface rule by it, for example skipping leaves
     * or fluids.
     */
    public int getHighestBlockYAt(int x, int z, HeightMap heightMap) { return getHighestBlockYAt(x, z); }

    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> setup) {
        try {
            T entity = type.getConstructor(Location.class).newInstance(location);
            setup.accept(entity);
            entities.add(entity);
            return entity;
        } catch (ReflectiveOperationException ex) { throw new IllegalArgumentException(ex); }
    }

    public List<Entity> getNearbyEntities(Location center, double dx, double dy, double dz) {
        return entities.stream().filter(entity -> !entity.isDead()).filter(entity -> {
            Location at = entity.getLocation();
            return Math.abs(at.x() - center.x()) <= dx && Math.abs(at.y() - center.y()) <= dy && Math.abs(at.z() - center.z()) <= dz;
        }).toList();
    }

    /**
     * Only prints. Paper spawns an item entity near the spot and returns it.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.server.print("[world] dropped " + item + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
    }

    /**
     * Scans twelve seeded random points, with radius times 16 as the block limit, and ignores
     * unexplored. Paper searches actual structure placements.
     */
    public StructureSearchResult locateNearestStructure(Location origin, Structure structure, int radius, boolean unexplored) {
        SplittableRandom random = new SplittableRandom(seed ^ structure.getKey().hashCode());
        StructureSearchResult nearest = null;
        double best = radius * 16.0;
        for (int i = 0; i < 12; i++) {
            int x = random.nextInt(4096) - 2048, z = random.nextInt(4096) - 2048;
            double distance = Math.hypot(x - origin.x(), z - origin.z());
            if (distance <= best) { best = distance; nearest = new StructureSearchResult(structure, new Location(this, x, getHighestBlockYAt(x, z), z)); }
        }
        return nearest;
    }
}
