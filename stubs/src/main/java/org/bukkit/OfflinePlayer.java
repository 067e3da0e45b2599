// Stand-in for Paper's OfflinePlayer.
package org.bukkit;

import java.nio.charset.*;
import java.util.*;

import org.bukkit.entity.*;

public class OfflinePlayer {
    private final String name;
    boolean online;
    boolean playedBefore;
    final Map<String, Integer> statistics = new HashMap<>();

    public OfflinePlayer(String name) { this.name = name; }

    public String getName() { return name; }
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
    public boolean hasPlayedBefore() { return playedBefore; }
    public boolean isOnline() { return online; }
    /**
     * Paper throws if the statistic needs a material or entity; this stub returns a count or 0.
     */
    public int getStatistic(Statistic statistic) { return statistics.getOrDefault(statistic.name(), 0); }
    public int getStatistic(Statistic statistic, Material material) { return statistics.getOrDefault(statistic + ":" + material, 0); }
    public int getStatistic(Statistic statistic, EntityType type) { return statistics.getOrDefault(statistic + ":" + type, 0); }
}
