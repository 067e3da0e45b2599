/*
 * Runs the Fabric stats mod on a fresh MinecraftServer for each call, plays the typed lines and
 * compares the whole printed output.
 */
package dev.kdl.playerstats;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;

import net.minecraft.server.*;
import org.junit.jupiter.api.*;

class KdlPlayerStatsModTest {
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MinecraftServer server = new MinecraftServer(new PrintStream(out, true));
        server.start();
        for (String line : lines) server.line(line);
        return out.toString();
    }

    @Test
    void statsSumsEveryBlockEntityAndMovementStatistic() throws Exception {
        // 1801220 ticks is 1d 1h 1m. Mined blocks are 10 + 5 and kills are 2 + 1. Walking 100000
        // cm plus elytra 150000 cm make 2.5 km.
        assertEquals("[Alex] KDL statistics for Alex\n[Alex] Time played: 1d 1h 1m | Deaths: 4\n[Alex] Blocks mined: 15 | Creatures killed: 3 | Distance: 2.5 km\n",
                run("join Alex", "Alex stat custom play_time 1801220", "Alex stat custom deaths 4", "Alex stat custom walk_one_cm 100000",
                        "Alex stat custom aviate_one_cm 150000", "Alex stat mined stone 10", "Alex stat mined dirt 5", "Alex stat killed zombie 2",
                        "Alex stat killed cow 1", "Alex /stats"));
    }

    @Test
    void namingAPlayerNeedsGamemasterLevelAndAnOnlineTarget() throws Exception {
        // Without op, Alex's named form has no permitted node, so it reads as an unknown command.
        // Carl never joined. The console fails for lack of a player even when it names one. Bob's
        // detail lines are stripped.
        assertEquals("[Alex] Unknown or incomplete command: stats Bob\n[Bob] That player must be online to view their statistics.\n"
                + "[Bob] KDL statistics for Alex\n[console] A player is required to run this command here\n",
                run("join Alex", "join Bob", "Alex /stats Bob", "op Bob", "Bob /stats Carl", "Bob /stats Alex", "/stats Alex").replaceAll("\\[Bob] (Time|Blocks).*\n", ""));
    }
}
