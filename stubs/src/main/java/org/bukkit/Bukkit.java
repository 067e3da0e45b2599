// Stand-in for Paper's Bukkit, backed by the running stand-in Server.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.*;
import org.bukkit.scoreboard.*;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    /**
     * The holder is ignored; Paper keeps it as the inventory's holder.
     */
    public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }
    /**
     * Only one world exists; Paper searches every loaded world.
     */
    public static World getWorld(UUID id) { return server.world.getUID().equals(id) ? server.world : null; }
    public static List<World> getWorlds() { return List.of(server.world); }
    public static ScoreboardManager getScoreboardManager() { return server.scoreboards; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static Collection<Player> getOnlinePlayers() { return server.players.values().stream().filter(Player::isOnline).toList(); }
    public static OfflinePlayer getOfflinePlayer(String name) { return server.players.containsKey(name) ? server.players.get(name) : new OfflinePlayer(name); }
    public static void shutdown() { server.stopping = true; }
}
