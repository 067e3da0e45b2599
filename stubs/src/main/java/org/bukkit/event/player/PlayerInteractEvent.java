// Stand-in for Paper's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Block block;

    public PlayerInteractEvent(Player player, Block block) { this.player = player; this.block = block; }

    public Player getPlayer() { return player; }
    public Block getClickedBlock() { return block; }
}
