// Stand-in for the Paper server: loads the plugin and plays typed lines.
package org.bukkit;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scheduler.*;
import org.bukkit.scoreboard.*;
import org.yaml.snakeyaml.*;

public class Server {
    final World world;
    final Map<String, Player> players = new LinkedHashMap<>();
    final ScoreboardManager scoreboards = new ScoreboardManager();
    boolean stopping;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<ShapelessRecipe> recipes = new ArrayList<>();
    private final Path root;
    private final PrintStream out;
    private final CommandSender console = new CommandSender() {
        @Override public void sendMessage(String message) { print("[console] " + message); }
        @Override public boolean hasPermission(String permission) { return true; }
    };
    private JavaPlugin plugin;
    private Map<String, Map<String, Object>> commands;
    private boolean running;

    public Server(Path root, PrintStream out) throws IOException {
        this.root = root;
        this.out = out;
        Properties properties = new Properties();
        Path file = root.resolve("server.properties");
        if (Files.isRegularFile(file)) try (Reader reader = Files.newBufferedReader(file)) { properties.load(reader); }
        // A real server hashes a text seed, but here a non-numeric level-seed makes Long.parseLong
        // throw.
        world = new World("world", Long.parseLong(properties.getProperty("level-seed", "0").trim()));
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of(""), System.out);
        server.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        for (String line; server.running && (line = reader.readLine()) != null; ) server.line(line);
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin start() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) { description = new Yaml().load(in); }
        String name = (String) description.get("name");
        commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord log) { print("[" + log.getLevel() + "] [" + name + "] " + log.getMessage() + (log.getThrown() == null ? "" : ": " + log.getThrown())); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        plugin.init(this, name, root.resolve("plugins").resolve(name).toFile(), logger);
        running = true;
        plugin.onEnable();
        tick(1);
        return plugin;
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public void addRecipe(ShapelessRecipe recipe) { recipes.add(recipe); }
    public void print(String text) { out.println(text.replaceAll("\u00a7.", "")); }

    public void line(String text) {
        String[] words = text.trim().split("\\s+");
        if (!running || words[0].isEmpty()) return;
        try {
            switch (words[0]) {
                case "join" -> {
                    Player player = players.computeIfAbsent(words[1], Player::new);
                    ((OfflinePlayer) player).online = true;
                    print(words[1] + " joined the game");
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                // No PlayerQuitEvent is fired here, unlike Paper.
                case "quit" -> { OfflinePlayer player = player(words[1]); player.online = false; player.playedBefore = true; }
                case "op" -> player(words[1]).setOp(true);
                case "give" -> player(words[1]).getInventory().addItem(item(words, 2));
                case "inv" -> print("[" + words[1] + "] " + player(words[1]).getInventory());
                case "frame" -> {
                    BlockFace face = BlockFace.valueOf(words[4]);
                    world.entities.add(new ItemFrame(block(words, 1).getRelative(face).getLocation().add(0.5, 0.5, 0.5), face.getOppositeFace(), item(words, 5)));
                }
                case "explode" -> explode(block(words, 1));
                case "tab" -> print("[tab] " + scoreboards.getMainScoreboard().getObjective(DisplaySlot.PLAYER_LIST));
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "stop" -> stop();
                default -> { if (words[0].startsWith("/")) command(console, words, 0); else act(player(words[0]), words); }
            }
        } catch (RuntimeException ex) { print("error: " + ex); }
        if (stopping) stop();
    }

    private void act(Player player, String[] words) {
        if (words[1].startsWith("/")) { command(player, words, 1); return; }
        Map<String, Integer> statistics = ((OfflinePlayer) player).statistics;
        switch (words[1]) {
            case "craft" -> {
                List<Material> ingredients = Arrays.stream(words, 2, words.length).map(Material::valueOf).sorted().toList();
                ShapelessRecipe recipe = recipes.stream().filter(candidate -> candidate.getIngredientList().stream().sorted().toList().equals(ingredients)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no recipe takes " + ingredients));
                // Gives the result without taking ingredients or firing crafting events, unlike
                // Paper.
                player.getInventory().addItem(recipe.getResult());
            }
            case "place" -> place(player, block(words, 2));
            case "open" -> pluginManager.callEvent(new PlayerInteractEvent(player, block(words, 2), Action.RIGHT_CLICK_BLOCK));
            // Sets the slot directly and fires no InventoryClickEvent, unlike a real click.
            case "put" -> player.getOpenInventory().setItem(Integer.parseInt(words[2]), item(words, 3));
            case "close" -> player.closeInventory();
            case "break" -> {
                Block block = block(words, 2);
                PlayerInteractEvent click = new PlayerInteractEvent(player, block, Action.LEFT_CLICK_BLOCK);
                pluginManager.callEvent(click);
                // Players mine in survival, where a barrier cannot be mined.
                if (!click.isCancelled() && block.getType() != Material.BARRIER) player.breakBlock(block);
            }
            // The inventory is kept and nothing drops, unlike a real death without keepInventory.
            case "die" -> { pluginManager.callEvent(new PlayerDeathEvent(player)); statistics.merge("DEATHS", 1, Integer::sum); }
            case "stat" -> statistics.put(Statistic.valueOf(words[2]) + (words.length > 4 ? ":" + words[3] : ""), Integer.parseInt(words[words.length - 1]));
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        if (!commands.containsKey(label)) { sender.sendMessage("Unknown command: /" + label); return; }
        if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, at + 1, words.length))) sender.sendMessage(String.valueOf(commands.get(label).get("usage")).replace("<command>", label));
    }

    private void place(Player player, Block block) {
        Inventory inventory = player.getInventory();
        int slot = 0;
        while (slot < inventory.getSize() && inventory.getItem(slot) == null) slot++;
        ItemStack item = inventory.getItem(slot);
        if (!item.getType().isBlock()) throw new IllegalArgumentException(item.getType() + " is not a block");
        Material old = block.getType();
        block.setType(item.getType(), true);
        BlockPlaceEvent event = new BlockPlaceEvent(block, item, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) block.setType(old, false);
        else if (item.getAmount() > 1) item.setAmount(item.getAmount() - 1);
        else inventory.setItem(slot, null);
        print("[world] " + block.getX() + " " + block.getY() + " " + block.getZ() + " is " + block.getType());
    }

    /**
     * Takes only the 3×3×3 cube around the centre and drops nothing. Paper casts rays scaled by
     * power and drops blocks by yield.
     */
    private void explode(Block center) {
        List<Block> blocks = new ArrayList<>();
        for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) blocks.add(world.getBlockAt(center.getX() + x, center.getY() + y, center.getZ() + z));
        blocks.removeIf(block -> block.getType().isAir());
        EntityExplodeEvent event = new EntityExplodeEvent(blocks);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) event.blockList().forEach(block -> block.setType(Material.AIR, true));
        print("[world] the explosion destroyed " + (event.isCancelled() ? 0 : event.blockList().size()) + " blocks");
    }

    private void tick(int count) {
        for (int i = 0; i < count && !stopping; i++) scheduler.tick();
        if (stopping) stop();
    }

    private void stop() {
        if (!running) return;
        running = false;
        plugin.onDisable();
        print("Server stopped");
    }

    private Player player(String name) { return Objects.requireNonNull(players.get(name), name + " has not joined"); }

    private Block block(String[] words, int at) { return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2])); }

    private static ItemStack item(String[] words, int at) {
        Material type = Material.valueOf(words[at]);
        return type.isAir() ? null : new ItemStack(type, words.length > at + 1 ? Integer.parseInt(words[at + 1]) : 1);
    }
}
