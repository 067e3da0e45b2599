/*
 * Drives the storage plugin through a Server fed typed lines, then checks the printed output and
 * the files under plugins/KdlWirelessStorage in a temporary folder. The Server starts on the first
 * run call and is kept for the rest of the test, so later calls share its world and files, while
 * each call returns only its own output. Clearing the field makes the next call start a new Server
 * on the same folder, which acts as a restart.
 */
package com.mirodor.wirelessstorage;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

class KdlWirelessStoragePluginTest {
    /**
     * Lines in which Alex asks for one source chest or one sorted chest.
     */
    private static final String SOURCE = "Alex /kdlstorage give source", SORTED = "Alex /kdlstorage give sorted";
    @TempDir Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    private String run(String... lines) throws Exception {
        out.reset();
        if (server == null) (server = new Server(dir, new PrintStream(out, true))).start();
        for (String line : lines) server.line(line);
        return out.toString();
    }

    private static void has(String text, String... parts) { for (String part : parts) assertTrue(text.contains(part), text); }
    private Path file(String name) { return dir.resolve("plugins/KdlWirelessStorage/" + name); }

    @Test
    void craftingAndGivingMakeNamedChests() throws Exception {
        String text = run("join Alex", "Alex craft CHEST DIAMOND", "Alex craft GOLD_INGOT CHEST", SORTED, "/kdlstorage give source",
                "Alex /kdlstorage give chest", "Alex /kdlstorage", "inv Alex");
        // Expected stacks: the diamond recipe made one source chest, and the gold recipe plus one
        // given sorted chest make two.
        has(text, "| 0: CHEST x1 \"KDL Source Chest\" | 1: CHEST x2 \"KDL Sorted Chest\"\n");
        // Four pieces means the usage line ending in give <source|sorted> appears exactly three
        // times.
        assertEquals(4, text.split("give <source\\|sorted>\n").length);
    }

    @Test
    void onlyMatchingPairsMergeAndOpenAsOneSharedView() throws Exception {
        String refused = "\n[Alex] KDL chests can only merge into matching pairs.\n[world] ";
        // Placing at x 1 beside x 0 pairs the two chests and shows BARRIER. The chests at x 2 and
        // z 1 touch the pair, so they are refused and stay AIR, and two of the four chests remain
        // in the inventory. Items put from the x 1 half then show in the 54-slot view reopened
        // from x 0.
        has(run("join Alex", "join Bob", SOURCE, SOURCE, SOURCE, SOURCE, "Alex place 0 120 0", "Alex place 1 120 0", "Alex place 2 120 0", "Alex place 0 120 1",
                "inv Alex", "Bob open 0 120 0", "Alex open 1 120 0", "Alex put 0 DIRT 3", "Alex put 30 STONE 5", "Alex close", "Bob close", "Alex open 0 120 0"),
                "1 120 0 is BARRIER" + refused + "2 120 0 is AIR" + refused + "0 120 1 is AIR\n[Alex] Inventory (36 slots) | 0: CHEST x2",
                "Source Chest (Double) (54 slots) | 0: DIRT x3 | 30: STONE x5\n");
        // Two saved chests give three pieces.
        assertEquals(3, Files.readString(file("storage.yml")).split("world:").length);
    }

    @Test
    void timedPassesFillThePartnerOfAFramedChestUpToTheReloadedLimit() throws Exception {
        List<String> lines = new ArrayList<>(List.of("join Alex", "join Bob", SOURCE, SORTED, SORTED, "Alex place 0 120 0", "Alex place 5 120 0",
                "Alex place 6 120 0", "frame 5 120 0 UP COBBLESTONE", "Alex open 6 120 0"));
        // Dirt fills slots 0 to 52 and slot 53 holds 50 cobblestone, so the framed pair has room
        // for exactly 14 more.
        for (int slot = 0; slot < 53; slot++) lines.add("Alex put " + slot + " DIRT 64");
        lines.addAll(List.of("Alex put 53 COBBLESTONE 50", "Alex close", "Alex open 0 120 0", "Alex put 0 COBBLESTONE 20", "Alex put 1 COBBLESTONE 1"));
        run(lines.toArray(String[]::new));
        Files.writeString(file("config.yml"), "max-stacks-per-pass: 1\n");
        has(run("/kdlstorage reload", "tick 18", "Bob open 0 120 0"), "| 0: COBBLESTONE x20 | 1: COBBLESTONE x1\n");
        // One more tick after the 18 runs a pass: 20 - 14 = 6 cobblestone stay in slot 0 once slot
        // 53 reaches 64.
        has(run("tick", "Alex open 0 120 0", "/kdlstorage route", "Alex open 5 120 0"), "| 0: COBBLESTONE x6 | 1: COBBLESTONE x1\n",
                "[console] Routing pass completed.", "| 53: COBBLESTONE x64\n");
    }

    @Test
    void breakingDropsTheChestAndItsContentsButExplosionsDoNot() throws Exception {
        // Expected: the explosion destroys nothing, breaking drops the named chest and its five
        // dirt, and storage.yml becomes an empty map.
        has(run("join Alex", SOURCE, "Alex place 0 120 0", "Alex open 0 120 0", "Alex put 4 DIRT 5", "Alex close", "explode 0 120 0", "Alex break 0 120 0"),
                "destroyed 0 blocks\n[world] dropped CHEST x1 \"KDL Source Chest\" at 0 120 0\n[world] dropped DIRT x5 at 0 120 0\n");
        assertEquals("{}\n", Files.readString(file("storage.yml")));
    }

    @Test
    void joiningPlayersGetTheConfiguredResourcePack() throws Exception {
        String text = run("join Ann"), pack = "resource-pack:\n  url: https://pack.invalid/kdl.zip\n  sha1: ";
        // A three-character sha1 fails the 40-hex check, so Bob gets a warning instead of a pack.
        Files.writeString(file("config.yml"), pack + "xyz\n");
        text += run("/kdlstorage reload", "join Bob");
        Files.writeString(file("config.yml"), pack + "0a".repeat(20) + "\n  required: false\n");
        assertTrue((text + run("/kdlstorage reload", "join Cid")).endsWith("Ann joined the game\n[console] KDL Wireless Storage configuration reloaded.\n"
                + "Bob joined the game\n[WARNING] [KdlWirelessStorage] resource-pack.sha1 must be a 40-character SHA-1 hex value.\n[console] KDL Wireless "
                + "Storage configuration reloaded.\nCid joined the game\n[Cid] resource pack https://pack.invalid/kdl.zip sha1 " + "0a".repeat(20)
                + " required false: KDL Wireless Storage requires its custom chest models.\n"));
    }

    @Test
    void storageOfAnyWorldComesBackAfterARestartWithoutUnknownTypes() throws Exception {
        run("join Alex", SOURCE, "Alex place 0 120 0", "Alex open 0 120 0", "Alex put 2 DIRT 7", "Alex close", "stop");
        has(Files.readString(file("config.yml")), "max-stacks-per-pass: 54");
        String saved = Files.readString(file("storage.yml")), entry = saved.substring(saved.indexOf("  '0'"));
        // Adds a copy keyed 1 whose type reads hopper and a copy keyed 2 placed in a random world.
        Files.writeString(file("storage.yml"), saved + entry.replace("'0'", "'1'").replace("source", "hopper") + entry.replace("'0'", "'2'").replaceAll("world: .*", "world: " + UUID.randomUUID()));
        server = null;
        String text = run("join Alex", "Alex open 0 120 0");
        // Two blocks load: the entry typed hopper is left out, while the one in an unknown world
        // still counts, and slot 2 keeps its seven dirt.
        assertTrue(text.startsWith("[INFO] [KdlWirelessStorage] Loaded 2 KDL storage blocks.") && text.endsWith("| 2: DIRT x7\n"), text);
        assertEquals(Material.BARRIER, Bukkit.getWorlds().get(0).getBlockAt(0, 120, 0).getType());
    }
}
