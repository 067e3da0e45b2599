/*
 * Checks the player-statistics plugin by typing lines into a Server on a temporary folder, then
 * compares the printed output and the saved per-player coin file. The constructor builds the
 * Server without starting it, so a test can prepare the scoreboard before the plugin loads.
 */
package com.zenrovik.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

class KdlPlayerStatsPluginTest {
    private static final String USAGE = "Use /stats or /stats <player>. Viewing another player requires permission.\n";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Path dir;
    private final Server server;

    KdlPlayerStatsPluginTest(@TempDir Path dir) throws Exception { server = new Server(this.dir = dir, new PrintStream(out, true)); }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) server.line(line);
        return out.toString();
    }

    @Test
    void deathsColumnReusesTheObjectiveAndRefreshes() throws Exception {
        // Registered before start, so the tab column keeps the title Old.
        Bukkit.getScoreboardManager().getMainScoreboard().registerNewObjective("kdl_deaths", "deathCount", "Old");
        server.start();
        // Deaths show one tick after dying. A set value of 7 still reads 1 after 17 ticks and
        // appears on the next tick.
        assertEquals("Alex joined the game\n[tab] Old {Alex=0}\n[tab] Old {Alex=1}\n[tab] Old {Alex=1}\n[tab] Old {Alex=7}\n",
                run("join Alex", "tab", "Alex die", "tick", "tab", "Alex stat DEATHS 7", "tick 17", "tab", "tick", "tab"));
    }

    @Test
    void statsShowsOwnAndPermittedOthersWithTheirCoins() throws Exception {
        KdlPlayerStatsPlugin plugin = (KdlPlayerStatsPlugin) server.start();
        // 1801220 ticks / 20 = 90061 s = 1d 1h 1m. Mined blocks are 40 + 2. Only the 3 zombies
        // count as kills, not the item frames. Distance is 200000 + 50000 cm = 2.5 km.
        run("join Alex", "Alex stat PLAY_ONE_MINUTE 1801220", "Alex stat MINE_BLOCK STONE 40", "Alex stat MINE_BLOCK DIRT 2", "Alex stat KILL_ENTITY ZOMBIE 3",
                "Alex stat KILL_ENTITY ITEM_FRAME 9", "Alex stat WALK_ONE_CM 200000", "Alex stat HORSE_ONE_CM 50000", "Alex die", "join Bob", "quit Alex");
        plugin.setCoins(Bukkit.getOfflinePlayer("Alex"), 25);
        // A negative balance is shown and saved as 0.
        plugin.setCoins(Bukkit.getOfflinePlayer("Bob"), -5);
        String alex = "[Bob] Example Lab statistics for Alex\n[Bob] Time played: 1d 1h 1m | Deaths: 1 | Coins: 25\n[Bob] Blocks mined: 42 | Creatures killed: 3 | Distance: 2.5 km\n";
        // Bob gets the usage line until he is opped; the regex drops the Blocks-mined line from
        // Bob's own stats.
        assertEquals("[Bob] " + USAGE + alex + "[Bob] Example Lab statistics for Bob\n[Bob] Time played: 0d 0h 0m | Deaths: 0 | Coins: 0\n",
                run("Bob /stats Alex", "op Bob", "Bob /stats Alex", "Bob /stats").replaceAll(".*Blocks mined: 0.*\n", ""));
        assertEquals("[Bob] That player has no saved statistics.\n[Bob] " + USAGE + "[console] " + USAGE, run("Bob /stats Zed", "Bob /stats Alex Bob", "/stats"));
        assertEquals("coins: 0\n", Files.readString(dir.resolve("plugins/KdlPlayerStats/players/" + Bukkit.getOfflinePlayer("Bob").getUniqueId() + ".yml")));
    }
}
