// Stand-in for the Minecraft server, not the server.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    /**
     * The name and criteria are ignored, while Bukkit refuses a name already registered.
     */
    public Objective registerNewObjective(String name, String criteria, String displayName) {
        Objective objective = new Objective(displayName);
        objectives.add(objective);
        return objective;
    }

    /** The sidebar as shown: its title, then its entries from the highest score down. */
    public String getSidebar() {
        StringBuilder line = new StringBuilder();
        for (Objective objective: objectives) {
            if (objective.slot == DisplaySlot.SIDEBAR) {
                line.append(objective.displayName);
                objective.scores.entrySet().stream()
                        .sorted((a, b) -> b.getValue().getScore() - a.getValue().getScore())
                        .map(Map.Entry::getKey)
                        .forEach(entry -> line.append(" | ").append(entry));
            }
        }
        return line.toString();
    }
}
