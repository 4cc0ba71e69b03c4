// Stand-in for the Minecraft server, not the server.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    final String displayName;
    final Map<String, Score> scores = new LinkedHashMap<>();
    DisplaySlot slot;

    Objective(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Other objectives keep their sidebar slot, unlike Bukkit.
     */
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }

    public Score getScore(String entry) { return scores.computeIfAbsent(entry, e -> new Score()); }
}
