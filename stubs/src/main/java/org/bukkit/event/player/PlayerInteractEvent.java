// Stand-in for Paper's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.block.*;
import org.bukkit.event.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;

/**
 * No item, hand or useInteractedBlock controls, unlike Paper.
 */
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Block block;
    private final Action action;

    public PlayerInteractEvent(Player player, Block block, Action action) { this.player = player; this.block = block; this.action = action; }

    public Player getPlayer() { return player; }
    public Block getClickedBlock() { return block; }
    public Action getAction() { return action; }
}
