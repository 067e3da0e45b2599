/*
 * Shows each player's death count in the main scoreboard's player list and answers a /stats
 * command with a summary of that player's statistics. onEnable finds or creates the deaths
 * objective, registers this class for join and death events, and starts a timer. The timer and
 * both event handlers copy the DEATHS statistic into that objective through refresh. The command
 * picks a target player, and show totals several statistics for them. Coins are read from, and
 * stored in, one YAML file per player UUID.
 */
package com.zenrovik.minecraft;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public final class KdlPlayerStatsPlugin extends JavaPlugin implements Listener {
    private Scoreboard board; private Objective deaths;

    @Override public void onEnable() {
        board = Bukkit.getScoreboardManager().getMainScoreboard();
        deaths = board.getObjective("kdl_deaths");
        // Reusing an objective that already exists avoids registering the name twice, which the
        // scoreboard rejects.
        if (deaths == null) deaths = board.registerNewObjective("kdl_deaths", "deathCount", ChatColor.RED + "Deaths");
        deaths.setDisplaySlot(DisplaySlot.PLAYER_LIST);
        Bukkit.getPluginManager().registerEvents(this, this);
        // Delays and periods are in ticks; at 20 ticks per second, the first refresh runs after 1
        // second and then every 10 seconds.
        Bukkit.getScheduler().runTaskTimer(this, this::refreshOnlineDeaths, 20L, 200L);
    }
    @EventHandler public void onJoin(PlayerJoinEvent event) { refresh(event.getPlayer()); }
    // The death statistic is only updated after the event, so read it on the next tick
    @EventHandler public void onDeath(PlayerDeathEvent event) { Bukkit.getScheduler().runTask(this, () -> refresh(event.getEntity())); }
    private void refreshOnlineDeaths() { Bukkit.getOnlinePlayers().forEach(this::refresh); }
    /**
     * Scores are keyed by player name, so a renamed player gets a new entry.
     */
    private void refresh(Player player) { deaths.getScore(player.getName()).setScore(player.getStatistic(Statistic.DEATHS)); }

    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("stats")) return false;
        OfflinePlayer target;
        // The console sending /stats with no arguments is not a Player, so it falls through to the
        // usage message.
        if (args.length == 0 && sender instanceof Player player) target = player;
        else if (args.length == 1 && sender.hasPermission("kdl.stats.others")) target = Bukkit.getOfflinePlayer(args[0]);
        else { sender.sendMessage(ChatColor.YELLOW + "Use /stats or /stats <player>. Viewing another player requires permission."); return true; }
        show(sender, target); return true;
    }

    private void show(CommandSender viewer, OfflinePlayer target) {
        // Looking up a name that has never joined still returns an OfflinePlayer, so this check
        // stops empty results from being shown.
        if (!target.hasPlayedBefore() && !target.isOnline()) { viewer.sendMessage(ChatColor.RED + "That player has no saved statistics."); return; }
        // PLAY_ONE_MINUTE is counted in ticks
        long ticks = stat(target, Statistic.PLAY_ONE_MINUTE); long blocks = 0; long creatures = 0; long distance = 0;
        // Not every material or entity type is valid for these statistics, so the stat wrappers
        // return 0 for those instead of throwing.
        for (Material m : Material.values()) if (m.isBlock()) blocks += stat(target, Statistic.MINE_BLOCK, m);
        for (EntityType t : EntityType.values()) if (t.isAlive()) creatures += stat(target, Statistic.KILL_ENTITY, t);
        // These statistics are in centimetres; for example, 250000 cm is shown as 2.5 km.
        for (Statistic s : new Statistic[]{Statistic.WALK_ONE_CM, Statistic.SPRINT_ONE_CM, Statistic.SWIM_ONE_CM, Statistic.FLY_ONE_CM, Statistic.BOAT_ONE_CM, Statistic.MINECART_ONE_CM, Statistic.HORSE_ONE_CM}) distance += stat(target, s);
        // An offline player who was looked up by name may have no stored name, so the UUID is
        // shown instead.
        viewer.sendMessage(ChatColor.AQUA + "Example Lab statistics for " + ChatColor.WHITE + (target.getName() == null ? target.getUniqueId() : target.getName()));
        viewer.sendMessage(ChatColor.GRAY + "Time played: " + formatTime(ticks / 20) + " | Deaths: " + stat(target, Statistic.DEATHS) + " | Coins: " + coins(target));
        viewer.sendMessage(ChatColor.GRAY + "Blocks mined: " + blocks + " | Creatures killed: " + creatures + " | Distance: " + String.format(Locale.US, "%.1f km", distance / 100000.0));
    }
    /**
     * Any failure is counted as 0, so a single bad statistic cannot stop the summary.
     */
    private int stat(OfflinePlayer p, Statistic s) { try { return p.getStatistic(s); } catch (Exception ignored) { return 0; } }
    private int stat(OfflinePlayer p, Statistic s, Material m) { try { return p.getStatistic(s, m); } catch (Exception ignored) { return 0; } }
    private int stat(OfflinePlayer p, Statistic s, EntityType t) { try { return p.getStatistic(s, t); } catch (Exception ignored) { return 0; } }
    /**
     * Leftover seconds are dropped; for example, 90061 seconds gives 1d 1h 1m.
     */
    private String formatTime(long seconds) { long days = seconds / 86400, hours = (seconds % 86400) / 3600, minutes = (seconds % 3600) / 60; return days + "d " + hours + "h " + minutes + "m"; }
    /**
     * Reads the same players/<uuid>.yml file that setCoins writes; a missing coins key gives 0.
     */
    private long coins(OfflinePlayer p) { return YamlConfiguration.loadConfiguration(new File(getDataFolder() + File.separator + "players", p.getUniqueId() + ".yml")).getLong("coins", 0L); }
    /**
     * Negative values are stored as 0, and the directory is created first so that the first save
     * succeeds.
     */
    public void setCoins(OfflinePlayer p, long value) throws IOException { File dir = new File(getDataFolder(), "players"); dir.mkdirs(); File file = new File(dir, p.getUniqueId() + ".yml"); YamlConfiguration data = YamlConfiguration.loadConfiguration(file); data.set("coins", Math.max(0L, value)); data.save(file); }
}
