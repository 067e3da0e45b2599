// Stand-in for Paper's Statistic.
package org.bukkit;

/**
 * Holds only some of Paper's statistics.
 */
public enum Statistic {
    DEATHS, PLAY_ONE_MINUTE, MINE_BLOCK, KILL_ENTITY, WALK_ONE_CM, SPRINT_ONE_CM, SWIM_ONE_CM, FLY_ONE_CM, BOAT_ONE_CM,
    MINECART_ONE_CM, HORSE_ONE_CM
}
