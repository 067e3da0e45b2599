// Stand-in for Paper's Objective.
package org.bukkit.scoreboard;

import java.util.*;

public class Objective {
    private final String displayName;
    private final Map<String, Integer> scores = new TreeMap<>();
    private DisplaySlot slot;

    Objective(String displayName) { this.displayName = displayName; }

    public DisplaySlot getDisplaySlot() { return slot; }
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
    /**
     * Unlike Paper's, this Score cannot be read back.
     */
    public Score getScore(String entry) { return value -> scores.put(entry, value); }

    @Override public String toString() { return displayName + " " + scores; }
}
