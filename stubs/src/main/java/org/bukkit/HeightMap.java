// Stand-in for Paper's HeightMap.
package org.bukkit;

public enum HeightMap { WORLD_SURFACE }
