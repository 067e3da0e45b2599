// Stand-in for Paper's Player.
package org.bukkit.entity;

import java.util.*;

import net.kyori.adventure.text.*;
import net.kyori.adventure.text.serializer.plain.*;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;

public class Player extends OfflinePlayer implements CommandSender {
    private final Inventory inventory = new Inventory(36, "Inventory");
    private Inventory open;
    private boolean op;

    public Player(String name) { super(name); }

    @Override public void sendMessage(String message) { Bukkit.getServer().print("[" + getName() + "] " + message); }
    /**
     * Every node follows op alone. Paper also honours permission defaults and attachments.
     */
    @Override public boolean hasPermission(String permission) { return op; }
    public void setOp(boolean op) { this.op = op; }
    public Inventory getInventory() { return inventory; }
    public Inventory getOpenInventory() { return open; }
    /**
     * Fires no InventoryOpenEvent, unlike Paper.
     */
    public void openInventory(Inventory inventory) { closeInventory(); open = inventory; inventory.getViewers().add(this); sendMessage("opened " + inventory); }

    public void breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        // Drops the block's own type, not its loot-table drops as in Paper.
        if (event.isDropItems() && !block.getType().isAir()) block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(block.getType()));
        block.setType(Material.AIR, true);
    }

    public void closeInventory() {
        if (open == null) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(open));
        open.getViewers().remove(this);
        open = null;
    }

    public void setResourcePack(String url, byte[] hash, Component prompt, boolean required) {
        sendMessage("resource pack " + url + " sha1 " + (hash == null ? "none" : HexFormat.of().formatHex(hash)) + " required " + required
                + ": " + PlainTextComponentSerializer.plainText().serialize(prompt));
    }
}
