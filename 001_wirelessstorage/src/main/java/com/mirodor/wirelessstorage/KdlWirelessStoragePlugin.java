/*
 * Turns two crafted chest items into barrier blocks that store items: source chests whose contents
 * are routed about once a second into sorted chests whose attached item frame shows the same
 * material. Each placed block is a record in a map keyed by world UUID and block coordinates. The
 * whole map is written to storage.yml after each change, and an item display entity shows the
 * block. Two adjacent records of one type form a pair that opens as one shared 54-slot view.
 * Closing that view writes both halves back, and while it is open, routing skips both records.
 */
package com.mirodor.wirelessstorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public final class KdlWirelessStoragePlugin extends JavaPlugin implements Listener {
    /**
     * Tag on crafted items that holds the StorageType id; itemType reads it to tell a custom chest
     * from a plain one.
     */
    private NamespacedKey typeKey;
    /**
     * Tag on display entities that holds the record key, so removeDisplay deletes only the display
     * of its own block.
     */
    private NamespacedKey displayKey;
    /**
     * Every placed block, looked up by the text from key(Location) but stored under record.key(),
     * so the two must produce the same string.
     */
    private final Map<String, StorageRecord> storage = new HashMap<>();
    /**
     * Keyed by object identity, so only the exact 54-slot view that was opened finds its pair, and
     * it is removed on the last close.
     */
    private final Map<Inventory, List<StorageRecord>> combinedViews = new IdentityHashMap<>();
    /**
     * Assigned in onEnable before any listener or timer is registered, since those paths end in
     * save().
     */
    private StoragePersistence persistence;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The keys are created first because restoreDisplay and registerRecipes both build items
        // through customItem, which writes typeKey.
        typeKey = new NamespacedKey(this, "storage_type");
        displayKey = new NamespacedKey(this, "storage_display");
        persistence = new StoragePersistence(new File(getDataFolder(), "storage.yml"));
        storage.putAll(persistence.load());
        storage.values().forEach(this::restoreDisplay);
        registerRecipes();
        getServer().getPluginManager().registerEvents(this, this);
        // Runs routeAll every 20 ticks after a 20-tick delay, which is one pass per second at the
        // normal tick rate.
        getServer().getScheduler().runTaskTimer(this, this::routeAll, 20L, 20L);
        getLogger().info("Loaded " + storage.size() + " KDL storage blocks.");
    }

    @Override public void onDisable() { save(); }

    /**
     * A chest plus a diamond crafts a source chest; a chest plus a gold ingot crafts a sorted
     * chest.
     */
    private void registerRecipes() {
        ShapelessRecipe source = new ShapelessRecipe(new NamespacedKey(this, "source_chest"), customItem(StorageType.SOURCE));
        source.addIngredient(Material.CHEST);
        source.addIngredient(Material.DIAMOND);
        getServer().addRecipe(source);
        ShapelessRecipe sorted = new ShapelessRecipe(new NamespacedKey(this, "sorted_chest"), customItem(StorageType.SORTED));
        sorted.addIngredient(Material.CHEST);
        sorted.addIngredient(Material.GOLD_INGOT);
        getServer().addRecipe(sorted);
    }

    /**
     * The item model key is built from the type id, so a source chest gets the plugin-namespaced
     * model "source_chest".
     */
    private ItemStack customItem(StorageType type) {
        ItemStack item = new ItemStack(Material.CHEST);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(type.title, type == StorageType.SOURCE ? NamedTextColor.AQUA : NamedTextColor.GOLD));
        meta.lore(List.of(Component.text(type == StorageType.SOURCE ? "Wireless sorting input • joins matching chests" : "Item-frame filtered output • joins matching chests", NamedTextColor.GRAY)));
        meta.getPersistentDataContainer().set(typeKey, PersistentDataType.STRING, type.id);
        meta.setItemModel(new NamespacedKey(this, type.id + "_chest"));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Returns null for an absent item, an item without meta, or a tag that fromId does not
     * recognise, including a missing tag.
     */
    private StorageType itemType(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return StorageType.fromId(item.getItemMeta().getPersistentDataContainer().get(typeKey, PersistentDataType.STRING));
    }

    /**
     * Example: block (10, 64, -3) in a world gives "<world uuid>:10:64:-3"; the world UUID keeps
     * equal coordinates in different worlds apart.
     */
    private String key(Location loc) {
        return loc.getWorld().getUID() + ":" + loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ();
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        StorageType type = itemType(event.getItemInHand());
        if (type == null) return;
        Block block = event.getBlockPlaced();
        List<StorageRecord> neighbors = horizontalNeighbors(block.getLocation(), type);
        // Only allow joining a single, still unpaired chest of the same type
        if (neighbors.size() > 1 || (!neighbors.isEmpty() && !horizontalNeighbors(neighbors.get(0).location(), type).isEmpty())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(Component.text("KDL chests can only merge into matching pairs.", NamedTextColor.RED));
            return;
        }
        // The chest is swapped for a barrier without physics; the item display spawned next gives
        // it its look.
        block.setType(Material.BARRIER, false);
        StorageRecord record = new StorageRecord(block.getWorld().getUID(), block.getX(), block.getY(), block.getZ(), type, null);
        storage.put(record.key(), record);
        spawnDisplay(record);
        save();
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null) return;
        // Any interaction with a tracked block is cancelled, so vanilla barrier handling never
        // runs.
        StorageRecord record = storage.get(key(event.getClickedBlock().getLocation()));
        if (record == null) return;
        event.setCancelled(true);
        // A barrier cannot be mined, so a left click breaks it.
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) { event.getPlayer().breakBlock(event.getClickedBlock()); return; }
        List<StorageRecord> neighbors = horizontalNeighbors(record.location(), record.type);
        if (neighbors.isEmpty()) {
            event.getPlayer().openInventory(record.inventory);
            return;
        }
        // Viewers of a pair share one view.
        Inventory open = openView(record); if (open != null) { event.getPlayer().openInventory(open); return; }
        ArrayList<StorageRecord> pair = new ArrayList<>(List.of(record, neighbors.get(0)));
        // Sorting by key makes the same chest fill the top half whichever one was clicked.
        pair.sort(Comparator.comparing(StorageRecord::key));
        Inventory combined = Bukkit.createInventory(null, 54, record.type.title + " (Double)");
        // Slots 0–26 come from the first chest and 27–53 from the second. The records' own
        // inventories are only updated when onClose writes the view back.
        for (int i = 0; i < 27; i++) { combined.setItem(i, pair.get(0).inventory.getItem(i)); combined.setItem(i + 27, pair.get(1).inventory.getItem(i)); }
        // While this entry exists, openView reports both records as busy, so route leaves them
        // alone.
        combinedViews.put(combined, pair);
        event.getPlayer().openInventory(combined);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        // The record is removed before anything else, so routing and neighbour lookups stop seeing
        // this block at once.
        StorageRecord record = storage.remove(key(event.getBlock().getLocation()));
        if (record == null) return;
        // Closing an open view writes it back before the drops.
        Inventory open = openView(record); if (open != null) for (var viewer : List.copyOf(open.getViewers())) viewer.closeInventory();
        // Vanilla drops are turned off, and the custom chest of the same type is dropped instead,
        // followed by each non-null stored stack.
        event.setDropItems(false);
        removeDisplay(event.getBlock().getLocation());
        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation(), customItem(record.type));
        for (ItemStack stack : record.inventory.getContents()) if (stack != null) event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation(), stack);
        save();
    }

    private void restoreDisplay(StorageRecord record) {
        // location() can return null, and such records are skipped.
        Location location = record.location(); if (location == null) return;
        location.getBlock().setType(Material.BARRIER, false);
        // Displays are persistent and survive restarts, so the old one is removed before a new one
        // is spawned to avoid stacking duplicates.
        removeDisplay(location);
        spawnDisplay(record);
    }

    private void spawnDisplay(StorageRecord record) {
        Location location = record.location(); if (location == null) return;
        // The display sits at the block centre, cannot be damaged, has no gravity, and is tagged
        // with the record key for removeDisplay.
        location.getWorld().spawn(location.clone().add(0.5, 0.5, 0.5), ItemDisplay.class, display -> {
            display.setItemStack(customItem(record.type));
            display.setItemDisplayTransform(ItemDisplay.ItemDisplayTransform.FIXED);
            display.setInvulnerable(true); display.setPersistent(true); display.setGravity(false);
            display.getPersistentDataContainer().set(displayKey, PersistentDataType.STRING, record.key());
        });
    }

    private void removeDisplay(Location location) {
        String storageKey = key(location);
        // Searches a 0.9-block box around the centre and removes only displays tagged with this
        // block's key.
        for (Entity entity : location.getWorld().getNearbyEntities(location.clone().add(0.5, 0.5, 0.5), 0.9, 0.9, 0.9))
            if (entity instanceof ItemDisplay display && storageKey.equals(display.getPersistentDataContainer().get(displayKey, PersistentDataType.STRING))) display.remove();
    }

    @EventHandler(ignoreCancelled = true)
    public void onExplode(EntityExplodeEvent event) { event.blockList().removeIf(block -> storage.containsKey(key(block.getLocation()))); }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        // When other players still view the pair, the entry is kept with get. The last close
        // removes it, which frees both records for routing again. Either way, the view is written
        // back on every close.
        final List<StorageRecord> pair = event.getInventory().getViewers().size() > 1 ? combinedViews.get(event.getInventory()) : combinedViews.remove(event.getInventory());
        if (pair != null) {
            for (int i = 0; i < 27; i++) { pair.get(0).inventory.setItem(i, event.getInventory().getItem(i)); pair.get(1).inventory.setItem(i, event.getInventory().getItem(i + 27)); }
            // Both records share one type because pairs are built only from same-type neighbours,
            // so checking the first is enough.
            if (pair.get(0).type == StorageType.SOURCE) pair.forEach(this::route);
            save();
            return;
        }
        // A single chest's inventory is found by identity, and a closed source is routed at once.
        StorageRecord record = recordFor(event.getInventory());
        if (record != null) { if (record.type == StorageType.SOURCE) route(record); save(); }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // The resource-pack settings are read on each join, so a reload takes effect for the next
        // players who join.
        String url = getConfig().getString("resource-pack.url", "").trim();
        String sha1 = getConfig().getString("resource-pack.sha1", "").trim();
        if (url.isEmpty()) return;
        try {
            // An empty sha1 sends no hash. A value that parseHex rejects throws
            // IllegalArgumentException, so a warning is logged and no pack is sent.
            byte[] hash = sha1.isEmpty() ? null : HexFormat.of().parseHex(sha1);
            event.getPlayer().setResourcePack(url, hash, Component.text("KDL Wireless Storage requires its custom chest models."), getConfig().getBoolean("resource-pack.required", true));
        } catch (IllegalArgumentException ex) { getLogger().warning("resource-pack.sha1 must be a 40-character SHA-1 hex value."); }
    }

    private StorageRecord recordFor(Inventory inventory) {
        // Linear scan comparing inventory identity, so its cost grows with the number of records.
        for (StorageRecord record : storage.values()) if (record.inventory == inventory) return record;
        return null;
    }

    private void routeAll() { for (StorageRecord record : List.copyOf(storage.values())) if (record.type == StorageType.SOURCE) route(record); }

    /**
     * Moves up to max-stacks-per-pass (default 54) non-empty slots per call. Each stack is offered
     * to every free sorted chest whose filter matches, in HashMap order. Example: 64 stone where
     * the first match takes 40 leaves 24 for the next. If nothing else fits, those 24 stay in the
     * slot.
     */
    private void route(StorageRecord source) {
        // A source inside an open view is skipped, because the view's close would overwrite any
        // change.
        if (openView(source) != null) return;
        int limit = getConfig().getInt("max-stacks-per-pass", 54), processed = 0;
        for (int slot = 0; slot < source.inventory.getSize() && processed < limit; slot++) {
            ItemStack stack = source.inventory.getItem(slot); if (stack == null || stack.getType().isAir()) continue; processed++;
            ItemStack remaining = stack.clone();
            for (StorageRecord output : storage.values()) {
                if (output.type != StorageType.SORTED || openView(output) != null || filterMaterial(output) != stack.getType()) continue;
                var leftovers = output.inventory.addItem(remaining);
                if (leftovers.isEmpty()) { remaining = null; break; }
                // addItem with one stack returns at most one leftover entry, which becomes the
                // amount offered to the next output.
                remaining = leftovers.values().iterator().next();
            }
            // Writes null when everything was placed, which empties the slot.
            source.inventory.setItem(slot, remaining);
        }
    }

    // Routing skips chests in an open view, as closing it writes over them.
    private Inventory openView(StorageRecord record) {
        // Membership uses the pair lists built in onInteract, scanning every open view.
        for (var view : combinedViews.entrySet()) if (view.getValue().contains(record)) return view.getKey();
        return null;
    }

    private Material filterMaterial(StorageRecord output) {
        // The chest's own frame wins; otherwise the first same-type neighbour's frame is used, so
        // one frame can filter a whole pair.
        Material own = directFilterMaterial(output); if (own != null) return own;
        List<StorageRecord> neighbors = horizontalNeighbors(output.location(), output.type);
        return neighbors.isEmpty() ? null : directFilterMaterial(neighbors.get(0));
    }

    private Material directFilterMaterial(StorageRecord output) {
        Location loc = output.location(); if (loc == null) return null;
        Location center = loc.clone().add(0.5, 0.5, 0.5);
        // Frames within 1.75 blocks are checked; a frame counts only if the block behind it, found
        // through its attached face, is this block. The first non-empty one found decides.
        for (Entity entity : loc.getWorld().getNearbyEntities(center, 1.75, 1.75, 1.75)) {
            if (entity instanceof ItemFrame frame) {
                Block support = frame.getLocation().getBlock().getRelative(frame.getAttachedFace());
                if (support.getLocation().toBlockLocation().equals(loc.toBlockLocation())) {
                    ItemStack filter = frame.getItem(); if (!filter.getType().isAir()) return filter.getType();
                }
            }
        }
        return null;
    }

    private List<StorageRecord> horizontalNeighbors(Location location, StorageType type) {
        if (location == null) return List.of();
        ArrayList<StorageRecord> result = new ArrayList<>();
        // Only the four horizontal faces count, so stacked chests never pair; up to four same-type
        // matches can be returned.
        for (BlockFace face : List.of(BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST)) {
            StorageRecord candidate = storage.get(key(location.getBlock().getRelative(face).getLocation()));
            if (candidate != null && candidate.type == type) result.add(candidate);
        }
        return result;
    }

    /**
     * An IOException is logged and not rethrown, so callers carry on with the data still in
     * memory.
     */
    private void save() { try { persistence.save(storage.values()); } catch (IOException ex) { getLogger().severe("Could not save storage.yml: " + ex.getMessage()); } }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // "reload" rereads config.yml, and route and onJoin read their settings live. "route"
        // forces a pass and saves. "give" needs a player and a type id, which is lowercased before
        // lookup.
        if (args.length == 0) return false;
        if (args[0].equalsIgnoreCase("reload")) { reloadConfig(); sender.sendMessage(Component.text("KDL Wireless Storage configuration reloaded.", NamedTextColor.GREEN)); return true; }
        if (args[0].equalsIgnoreCase("route")) { routeAll(); save(); sender.sendMessage(Component.text("Routing pass completed.", NamedTextColor.GREEN)); return true; }
        if (args[0].equalsIgnoreCase("give") && sender instanceof Player player && args.length >= 2) {
            StorageType type = StorageType.fromId(args[1].toLowerCase(Locale.ROOT)); if (type == null) return false;
            player.getInventory().addItem(customItem(type)); return true;
        }
        return false;
    }
}
