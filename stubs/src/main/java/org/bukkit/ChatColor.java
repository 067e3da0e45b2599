// Stand-in for Paper's ChatColor.
package org.bukkit;

public enum ChatColor {
    /**
     * Only five Bukkit colours.
     */
    RED('c'), YELLOW('e'), AQUA('b'), WHITE('f'), GRAY('7');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override public String toString() { return "\u00a7" + code; }
}
