// Stand-in for Paper's DisplaySlot.
package org.bukkit.scoreboard;

public enum DisplaySlot { PLAYER_LIST }
