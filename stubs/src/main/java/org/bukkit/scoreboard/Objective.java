// Stand-in for the Bukkit API (stubs/): an objective: named scores shown in a display slot.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final Scoreboard scoreboard;
    private final String name;
    private final String displayName;
    private final Map<String, Integer> scores = new LinkedHashMap<>();
    private DisplaySlot slot;

    Objective(Scoreboard scoreboard, String name, String displayName) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return slot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        if (slot != null) scoreboard.clearSlot(slot);
        this.slot = slot;
    }

    /**
     * A null entry is not rejected here, while Bukkit throws on it.
     */
    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    /** Called by Score and Scoreboard: the set scores by entry. */
    Map<String, Integer> scores() {
        return scores;
    }
}
