// Stand-in for Paper's Chunk; terrain is made when read, so loading always works.
package org.bukkit;

public class Chunk {
    public boolean load(boolean generate) { return true; }
}
