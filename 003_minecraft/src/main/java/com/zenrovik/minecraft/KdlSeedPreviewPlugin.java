/*
 * Bukkit plugin that reads a request file from its data folder, then on a scheduled main-thread
 * task loads the chunks around the origin of the first normal-environment world. It renders that
 * area's surface to a top-down PNG and an isometric PNG, and writes a JSON report listing the
 * nearest structures. The output directory is kept in a field so that the failure handler can
 * write error.txt there, and the task ends the server in its finally block whether it succeeds or
 * fails.
 */
package com.zenrovik.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.World;
import org.bukkit.generator.structure.Structure;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.StructureSearchResult;

public final class KdlSeedPreviewPlugin extends JavaPlugin {
    /**
     * Half-width of the previewed square in blocks: x and z each run from -128 to 127, giving a
     * 256 by 256 flat image.
     */
    private static final int RADIUS = 128;
    /**
     * Stays null until runPreview parses the output key, so a failure before that point leaves no
     * error.txt.
     */
    private Path output;

    @Override
    public void onEnable() {
        Path request = getDataFolder().toPath().resolve("preview.properties");
        // Without a request the server is shut down at once and no preview task is scheduled.
        if (!Files.isRegularFile(request)) {
            getLogger().severe("Missing preview.properties");
            Bukkit.shutdown();
            return;
        }
        // The work is deferred to a scheduler task rather than run inside onEnable, and
        // Bukkit.shutdown in finally runs after success or any Throwable.
        getServer().getScheduler().runTask(this, () -> {
            try {
                runPreview(request);
            } catch (Throwable ex) {
                getLogger().log(Level.SEVERE, "Preview failed", ex);
                writeFailure(ex);
            } finally {
                Bukkit.shutdown();
            }
        });
    }

    private void runPreview(Path request) throws Exception {
        Properties p = new Properties();
        try (BufferedReader reader = Files.newBufferedReader(request, StandardCharsets.UTF_8)) {
            p.load(reader);
        }
        // Set before any other work so that later failures, including a bad seed, can still record
        // error.txt in this directory.
        this.output = Path.of(required(p, "output"));
        Files.createDirectories(output);
        // The seed is only copied into the report; parseLong throws on non-numeric text, and that
        // is caught by the task's handler.
        long seed = Long.parseLong(required(p, "seed"));
        StringBuilder report = new StringBuilder("{\n  \"seed\": ")
                .append(seed).append(",\n  \"radiusBlocks\": ").append(RADIUS).append(",\n  \"clips\": [\n");
        // orElseThrow fails the preview when no world has the NORMAL environment.
        World world = Bukkit.getWorlds().stream().filter(w -> w.getEnvironment() == World.Environment.NORMAL)
                .findFirst().orElseThrow();
        load(world);
        renderFlat(world, output.resolve("overworld-flat.png"));
        render3d(world, output.resolve("overworld-3d.png"));
        report.append(clip(world, "Overworld Flat", "overworld-flat.png")).append(",\n")
                .append(clip(world, "Overworld 3D", "overworld-3d.png"));
        report.append("\n  ]\n}\n");
        Files.writeString(output.resolve("seed-info.json"), report.toString(), StandardCharsets.UTF_8);
        // Written last, so its presence means the images and seed-info.json were all written.
        Files.writeString(output.resolve("complete.marker"), "ok", StandardCharsets.UTF_8);
    }

    private void load(World world) {
        // The loops step one chunk at a time from -128 to 112, so floorDiv yields chunk
        // coordinates -8 to 7, which is 256 chunks covering exactly the rendered square.
        for (int x = -RADIUS; x < RADIUS; x += 16) {
            for (int z = -RADIUS; z < RADIUS; z += 16) {
                world.getChunkAt(Math.floorDiv(x, 16), Math.floorDiv(z, 16)).load(true);
            }
        }
        world.save();
    }

    private void renderFlat(World world, Path path) throws IOException {
        int size = RADIUS * 2;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int px = 0; px < size; px++) {
            for (int pz = 0; pz < size; pz++) {
                // Pixel 0 maps to block -128 and pixel 255 to block 127; image rows follow world
                // z.
                int x = px - RADIUS;
                int z = pz - RADIUS;
                int y = visibleY(world, x, z);
                image.setRGB(px, pz, color(world.getBlockAt(x, y, z).getType(), y));
            }
        }
        ImageIO.write(image, "png", path.toFile());
    }

    private void render3d(World world, Path path) throws IOException {
        BufferedImage image = new BufferedImage(512, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(15, 20, 28));
        g.fillRect(0, 0, 512, 360);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int step = 2;
        int center = 256;
        int base = 105;
        // Sweep diagonals (x + z) so nearer tiles are painted over farther ones.
        for (int sum = -RADIUS * 2; sum < RADIUS * 2; sum += step) {
            for (int x = -RADIUS; x < RADIUS; x += step) {
                int z = sum - x;
                if (z < -RADIUS || z >= RADIUS) {
                    continue;
                }
                int y = visibleY(world, x, z);
                // Worked example: block (0, y=64, 0) lands at (256, 105); x=126, z=-128 lands at
                // sx=510, and x=-128, z=126 at sx=2, so the diamonds fit the 512-wide canvas.
                int sx = center + (x - z);
                // x+z is always even here, so halving it is exact; each block of height above 64
                // lifts the tile one pixel.
                int sy = base + ((x + z) / 2) - (y - 64);
                g.setColor(new Color(color(world.getBlockAt(x, y, z).getType(), y)));
                g.fillPolygon(new Polygon(new int[]{sx, sx + step, sx, sx - step},
                        new int[]{sy - step, sy, sy + step, sy}, 4));
            }
        }
        g.dispose();
        ImageIO.write(image, "png", path.toFile());
    }

    private int visibleY(World world, int x, int z) {
        // WORLD_SURFACE counts any non-air block, so water and leaves are what gets coloured, not
        // the ground beneath them.
        return world.getHighestBlockYAt(x, z, HeightMap.WORLD_SURFACE);
    }

    private int color(Material m, int y) {
        String n = m.getKey().getKey();
        int base;
        // First match wins and, air aside, the tests are substrings of the material key, so any key containing
        // "sand" (sandstone included) gets the sand colour.
        if (n.contains("water")) {
            base = 0x315dab;
        } else if (n.contains("lava")) {
            base = 0xe9651a;
        } else if (n.contains("grass") || n.contains("leaves") || n.contains("moss")) {
            base = 0x4f8a3a;
        } else if (n.contains("sand") || n.contains("end_stone")) {
            base = 0xd9cf8b;
        } else if (n.contains("snow") || n.contains("ice")) {
            base = 0xddecf2;
        } else if (n.contains("netherrack")) {
            base = 0x713a35;
        } else if (n.contains("basalt") || n.contains("blackstone")) {
            base = 0x303035;
        } else if (m.isAir()) {
            base = 0x10141a;
        } else if (n.contains("wood") || n.contains("log")) {
            base = 0x765536;
        } else {
            base = 0x77736d;
        }
        // Shade is (y-64)/3 truncated toward zero and clamped: y=100 gives +12, y=62 gives 0,
        // y=-64 gives -42, clamped to -28.
        int shade = Math.max(-28, Math.min(28, (y - 64) / 3));
        // Each channel is clamped separately to 0..255 so that shading cannot carry into a
        // neighbouring channel.
        return (Math.max(0, Math.min(255, ((base >> 16) & 255) + shade)) << 16)
                | (Math.max(0, Math.min(255, ((base >> 8) & 255) + shade)) << 8)
                | Math.max(0, Math.min(255, (base & 255) + shade));
    }

    /**
     * Each call runs a fresh structure search, so the report's two clips repeat the same search.
     */
    private String clip(World world, String name, String image) {
        return "    {\"name\":\"" + esc(name) + "\",\"dimension\":\"" + world.getKey()
                + "\",\"image\":\"" + image + "\",\"description\":\"Exact Paper 26.2 generated blocks within "
                + RADIUS + " blocks of spawn.\",\"structures\":" + structures(world) + "}";
    }

    private String structures(World world) {
        ArrayList<String> rows = new ArrayList<>();
        // Searches start at the surface above block (0, 0), and reported distances are measured
        // horizontally from that point.
        Location origin = new Location(world, 0, world.getHighestBlockYAt(0, 0), 0);
        for (Structure structure : Registry.STRUCTURE) {
            NamespacedKey key = Registry.STRUCTURE.getKey(structure);
            if (key == null) {
                continue;
            }
            String id = key.getKey();
            try {
                // A null result means nothing was found within the given radius, and that
                // structure is left out of the list.
                StructureSearchResult found = world.locateNearestStructure(origin, structure, 256, false);
                if (found == null) {
                    continue;
                }
                Location l = found.getLocation();
                // Straight-line horizontal distance, for example a structure at x=300, z=400 gives
                // 500.
                long distance = Math.round(Math.hypot(l.getBlockX(), l.getBlockZ()));
                rows.add("{\"id\":\"" + esc(id) + "\",\"x\":" + l.getBlockX()
                        + ",\"z\":" + l.getBlockZ() + ",\"distanceBlocks\":" + distance + "}");
            } catch (Exception ignored) {
            }
        }
        // Every row starts with the same prefix, so sorting the strings orders them by id text,
        // giving a stable report.
        rows.sort(String::compareTo);
        return "[" + String.join(",", rows) + "]";
    }

    private static String required(Properties p, String key) {
        String value = p.getProperty(key);
        // A missing or whitespace-only value throws, which the task handler logs and writes to
        // error.txt.
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("Missing " + key);
        }
        return value.trim();
    }

    private static String esc(String s) {
        // Backslashes are doubled before quotes are escaped; reversing the order would double the
        // backslashes added for quotes.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String safe(String s) {
        return s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private void writeFailure(Throwable ex) {
        // Exceptions from writing the file are swallowed so that the original failure is the one
        // logged, and the task still reaches shutdown.
        try {
            if (output != null) {
                Files.writeString(output.resolve("error.txt"), ex.toString(), StandardCharsets.UTF_8);
            }
        } catch (Exception ignored) {
        }
    }
}
