/*
 * Registers a server /stats command that shows a player's play time, deaths, blocks mined,
 * creatures killed and distance travelled. With no argument the caller views their own statistics.
 * With a player name, the command is only offered to gamemaster-level sources, and the named
 * player must be online. Both paths end in show, which reads each counter through value and
 * formats play time with formatTime.
 */
package dev.kdl.playerstats;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.StatType;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public final class KdlPlayerStatsMod implements ModInitializer {
    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(Commands.literal("stats")
                .executes(context -> show(context.getSource().getPlayerOrException(), context.getSource().getPlayerOrException()))
                .then(Commands.argument("player", StringArgumentType.word())
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(context -> {
                            ServerPlayer viewer = context.getSource().getPlayerOrException();
                            // getPlayerByName searches only the online player list, so an offline
                            // name yields null and the command reports failure by returning 0.
                            ServerPlayer target = context.getSource().getServer().getPlayerList()
                                    .getPlayerByName(StringArgumentType.getString(context, "player"));
                            if (target == null) {
                                viewer.sendSystemMessage(Component.literal("That player must be online to view their statistics.")
                                        .withStyle(ChatFormatting.YELLOW));
                                return 0;
                            }
                            return show(viewer, target);
                        }))));
    }

    private static int show(ServerPlayer viewer, ServerPlayer target) {
        // Play time is counted in ticks and is divided by 20 below to get seconds.
        long ticks = value(target, Stats.CUSTOM, Stats.PLAY_TIME);
        long deaths = value(target, Stats.CUSTOM, Stats.DEATHS);
        long blocks = 0;
        // Sums the mined counter over every registered block; the loop below does the same for
        // killed entity types.
        for (Block block : BuiltInRegistries.BLOCK) {
            blocks += value(target, Stats.BLOCK_MINED, block);
        }
        long creatures = 0;
        for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
            creatures += value(target, Stats.ENTITY_KILLED, entityType);
        }
        // Movement statistics are recorded in centimetres
        long distance = value(target, Stats.CUSTOM, Stats.WALK_ONE_CM) + value(target, Stats.CUSTOM, Stats.SPRINT_ONE_CM)
                + value(target, Stats.CUSTOM, Stats.CROUCH_ONE_CM) + value(target, Stats.CUSTOM, Stats.SWIM_ONE_CM)
                + value(target, Stats.CUSTOM, Stats.FLY_ONE_CM) + value(target, Stats.CUSTOM, Stats.AVIATE_ONE_CM)
                + value(target, Stats.CUSTOM, Stats.BOAT_ONE_CM) + value(target, Stats.CUSTOM, Stats.MINECART_ONE_CM)
                + value(target, Stats.CUSTOM, Stats.HORSE_ONE_CM);
        viewer.sendSystemMessage(Component.literal("KDL statistics for " + target.getGameProfile().name())
                .withStyle(ChatFormatting.AQUA));
        viewer.sendSystemMessage(Component.literal("Time played: " + formatTime(ticks / 20) + " | Deaths: " + deaths)
                .withStyle(ChatFormatting.GRAY));
        // Centimetres divided by 100,000 give kilometres, so 250,000 cm prints as "2.5 km";
        // Locale.US keeps a dot as the decimal separator.
        viewer.sendSystemMessage(Component.literal("Blocks mined: " + blocks + " | Creatures killed: " + creatures
                        + " | Distance: " + String.format(Locale.US, "%.1f km", distance / 100_000.0))
                .withStyle(ChatFormatting.GRAY));
        return 1;
    }

    private static <T> long value(ServerPlayer player, StatType<T> type, T value) {
        // type.get turns the stat type and its key into a single stat, whose counter is then read
        // from the player's stats.
        return player.getStats().getValue(type.get(value));
    }

    private static String formatTime(long seconds) {
        // For example, 90061 seconds gives 1d 1h 1m; leftover seconds are dropped.
        return seconds / 86400 + "d " + (seconds % 86400) / 3600 + "h " + (seconds % 3600) / 60 + "m";
    }
}
