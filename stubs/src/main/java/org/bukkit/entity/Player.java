// Stand-in for Paper's Player.
package org.bukkit.entity;

import java.util.*;

import net.kyori.adventure.text.*;
import net.kyori.adventure.text.serializer.plain.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.inventory.*;

public class Player extends OfflinePlayer implements CommandSender {
    private final Inventory inventory = new Inventory(36, "Inventory");
    private Inventory open;
    private boolean op;

    public Player(String name) { super(name); }

    @Override public void sendMessage(String message) { Bukkit.getServer().print("[" + getName() + "] " + message); }
    @Override public boolean hasPermission(String permission) { return op; }
    public void setOp(boolean op) { this.op = op; }
    public Inventory getInventory() { return inventory; }
    public Inventory getOpenInventory() { return open; }
    public void openInventory(Inventory inventory) { open = inventory; sendMessage("opened " + inventory); }
    public void closeInventory() { open = null; }

    public void setResourcePack(String url, byte[] hash, Component prompt, boolean required) {
        sendMessage("resource pack " + url + " sha1 " + (hash == null ? "none" : HexFormat.of().formatHex(hash)) + " required " + required
                + ": " + PlainTextComponentSerializer.plainText().serialize(prompt));
    }
}
