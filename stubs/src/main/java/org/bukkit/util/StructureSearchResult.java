// Stand-in for Paper's StructureSearchResult.
package org.bukkit.util;

import org.bukkit.*;
import org.bukkit.generator.structure.*;

/**
 * Paper's StructureSearchResult is an interface.
 */
public record StructureSearchResult(Structure structure, Location location) {
    public Location getLocation() { return location; }
}
