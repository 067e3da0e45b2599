// Stand-in for Paper's EntityExplodeEvent.
package org.bukkit.event.entity;

import java.util.*;

import org.bukkit.block.*;
import org.bukkit.event.*;

/**
 * No entity, location or yield here.
 */
public class EntityExplodeEvent extends Event {
    private final List<Block> blocks;

    public EntityExplodeEvent(List<Block> blocks) { this.blocks = blocks; }

    public List<Block> blockList() { return blocks; }
}
