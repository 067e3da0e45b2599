/*
 * Runs the seed-preview plugin once per server start against a temporary folder and checks what it
 * writes: two PNG views, a seed-info.json with structure rows and a completion marker, or else an
 * error file. The helper sets level-seed in server.properties. When given a request, it also
 * writes a preview.properties whose output folder is named after the seed. The expected output
 * shows the server stopping by itself afterwards.
 */
package com.zenrovik.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.*;
import java.io.*;
import java.nio.file.*;
import java.util.regex.*;
import javax.imageio.*;

import org.bukkit.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

class KdlSeedPreviewPluginTest {
    @TempDir Path dir;

    private String preview(String seed, String request) throws Exception {
        Files.writeString(dir.resolve("server.properties"), "level-seed=" + seed);
        Files.createDirectories(dir.resolve("plugins/KdlSeedPreview"));
        if (request != null) Files.writeString(dir.resolve("plugins/KdlSeedPreview/preview.properties"), "output=" + dir.resolve(seed) + "\n" + request);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Server(dir, new PrintStream(out, true)).start();
        return out.toString();
    }

    @Test
    void previewWritesImagesAndStructuresSortedByIdThenStops() throws Exception {
        assertEquals("Server stopped\n", preview("42", "seed=42"));
        BufferedImage flat = ImageIO.read(dir.resolve("42/overworld-flat.png").toFile()), view = ImageIO.read(dir.resolve("42/overworld-3d.png").toFile());
        assertEquals("256x256 512x360", flat.getWidth() + "x" + flat.getHeight() + " " + view.getWidth() + "x" + view.getHeight());
        String json = Files.readString(dir.resolve("42/seed-info.json"));
        assertTrue(json.startsWith("{\n  \"seed\": 42,\n  \"radiusBlocks\": 128,") && Files.exists(dir.resolve("42/complete.marker")), json);
        // Reads structure rows in file order; the ids must come as two runs of the same three
        // sorted ids.
        Matcher row = Pattern.compile("\"id\":\"(\\w+)\",\"x\":(-?\\d+),\"z\":(-?\\d+),\"distanceBlocks\":(\\d+)").matcher(json);
        for (String id : "desert_pyramid shipwreck village_plains desert_pyramid shipwreck village_plains".split(" ")) {
            assertTrue(row.find() && row.group(1).equals(id), json);
            // Distance is the rounded straight line from the origin, so x 3 and z 4 give 5.
            assertEquals(Math.round(Math.hypot(Integer.parseInt(row.group(2)), Integer.parseInt(row.group(3)))), Long.parseLong(row.group(4)));
        }
    }

    @Test
    void aMissingRequestOrSeedIsLoggedAndStopsTheServer() throws Exception {
        assertEquals("[SEVERE] [KdlSeedPreview] Missing preview.properties\nServer stopped\n", preview("1", null));
        // An empty request has no seed line.
        assertTrue(preview("1", "").endsWith("Preview failed: java.lang.IllegalArgumentException: Missing seed\nServer stopped\n"));
        assertEquals("java.lang.IllegalArgumentException: Missing seed", Files.readString(dir.resolve("1/error.txt")));
        // The error file is the only thing written, with no images or marker.
        assertEquals(1, dir.resolve("1").toFile().list().length);
    }
}
