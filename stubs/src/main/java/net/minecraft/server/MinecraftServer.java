// Stand-in for the Minecraft/Fabric server: loads the mod and plays typed lines.
package net.minecraft.server;

import java.io.*;
import java.nio.charset.*;
import java.util.*;

import com.mojang.authlib.*;
import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.command.v2.*;
import net.minecraft.commands.*;
import net.minecraft.core.registries.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.minecraft.stats.*;
import org.yaml.snakeyaml.*;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Map<String, ServerPlayer> known = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;

    public MinecraftServer(PrintStream out) { this.out = out; }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(System.out);
        server.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null && server.line(line); ) {}
        server.print("Server stopped");
    }

    public void start() throws Exception {
        Map<String, Map<String, List<String>>> mod;
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream("fabric.mod.json")) { mod = new Yaml().load(in); }
        for (String main : mod.get("entrypoints").get("main")) ((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) callback.register(dispatcher, new CommandBuildContext(), Commands.CommandSelection.DEDICATED);
    }

    public PlayerList getPlayerList() { return playerList; }
    public void print(String text) { out.println(text); }

    public boolean line(String text) {
        String line = text.trim();
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "stop" -> { return false; }
                // UUIDs hash the bare name, where vanilla offline mode hashes OfflinePlayer: plus
                // the name. Rejoining reuses the same player and its stats.
                case "join" -> playerList.placeNewPlayer(known.computeIfAbsent(words[1], name -> new ServerPlayer(this, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name))));
                case "quit" -> playerList.remove(player(words[1]));
                // Ops are names held in memory; vanilla keeps them by profile in ops.json.
                case "op" -> ops.add(words[1]);
                case "" -> {}
                default -> {
                    if (words[0].startsWith("/")) run(new CommandSourceStack(this, null, 4), "console", line.substring(1));
                    else if (words[1].startsWith("/")) run(new CommandSourceStack(this, player(words[0]), ops.contains(words[0]) ? 4 : 0), words[0], line.substring(line.indexOf('/') + 1));
                    else if (words[1].equals("stat")) player(words[0]).getStats().setValue(stat(words[2], words[3]), Integer.parseInt(words[4]));
                    else throw new IllegalArgumentException("unknown line " + line);
                }
            }
        } catch (RuntimeException ex) { print("error: " + ex); }
        return true;
    }

    private void run(CommandSourceStack source, String name, String command) {
        try {
            // Syntax errors are printed with the sender's name instead of being sent to the source
            // as chat.
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException ex) { print("[" + name + "] " + ex.getMessage()); }
    }

    private ServerPlayer player(String name) { return Objects.requireNonNull(known.get(name), name + " has not joined"); }

    private static Stat<?> stat(String kind, String key) {
        return switch (kind) {
            case "custom" -> Stats.CUSTOM.get(key);
            case "mined" -> Stats.BLOCK_MINED.get(BuiltInRegistries.BLOCK.stream().filter(block -> block.toString().equals(key)).findFirst().orElseThrow());
            case "killed" -> Stats.ENTITY_KILLED.get(BuiltInRegistries.ENTITY_TYPE.stream().filter(type -> type.toString().equals(key)).findFirst().orElseThrow());
            default -> throw new IllegalArgumentException("unknown statistic kind " + kind);
        };
    }
}
