// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.stats.*;

public class ServerPlayer {
    private final MinecraftServer server;
    private final GameProfile profile;
    private final ServerStatsCounter stats = new ServerStatsCounter();

    public ServerPlayer(MinecraftServer server, GameProfile profile) { this.server = server; this.profile = profile; }

    public GameProfile getGameProfile() { return profile; }
    public ServerStatsCounter getStats() { return stats; }
    /**
     * Prints name-prefixed text to the server output, not to a client.
     */
    public void sendSystemMessage(Component message) { server.print("[" + profile.name() + "] " + message.getString()); }
}
