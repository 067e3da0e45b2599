// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import java.util.*;

import net.minecraft.server.level.*;

public class PlayerList {
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    public ServerPlayer getPlayerByName(String name) { return players.get(name); }
    /**
     * Keyed by name, where vanilla also indexes by UUID.
     */
    public void placeNewPlayer(ServerPlayer player) { players.put(player.getGameProfile().name(), player); }
    public void remove(ServerPlayer player) { players.remove(player.getGameProfile().name()); }
}
