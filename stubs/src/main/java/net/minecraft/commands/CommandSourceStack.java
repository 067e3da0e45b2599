// Stand-in for Minecraft's CommandSourceStack; the console has no player.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int level;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int level) { this.server = server; this.player = player; this.level = level; }

    public MinecraftServer getServer() { return server; }
    public boolean hasPermission(int level) { return this.level >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
}
