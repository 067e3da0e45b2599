// Stand-in for Paper's Scoreboard.
package org.bukkit.scoreboard;

import java.util.*;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Objective getObjective(String name) { return objectives.get(name); }

    public Objective getObjective(DisplaySlot slot) { return objectives.values().stream().filter(objective -> objective.getDisplaySlot() == slot).findFirst().orElse(null); }

    /**
     * Ignores criteria, whereas Paper records it on the objective.
     */
    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective objective = new Objective(displayName);
        objectives.put(name, objective);
        return objective;
    }
}
