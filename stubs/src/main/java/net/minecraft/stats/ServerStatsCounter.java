// Stand-in for Minecraft's ServerStatsCounter.
package net.minecraft.stats;

import java.util.*;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) { return values.getOrDefault(stat, 0); }
    /**
     * Nothing is saved to disk.
     */
    public void setValue(Stat<?> stat, int value) { values.put(stat, value); }
}
