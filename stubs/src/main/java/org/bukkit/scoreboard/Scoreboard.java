// Stand-in for the Bukkit API (stubs/): a scoreboard: objectives with their scores, and teams.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    /**
     * The criteria argument is dropped here, unlike Bukkit, which keeps it for
     * Objective.getCriteria.
     */
    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (getObjective(name) != null) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective objective = new Objective(this, name, displayName);
        objectives.add(objective);
        return objective;
    }

    public Objective getObjective(String name) {
        for (Objective objective : objectives) {
            if (objective.getName().equals(name)) return objective;
        }
        return null;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives) {
            if (objective.getDisplaySlot() == slot) return objective;
        }
        return null;
    }

    /** Called by Objective: one objective a slot. */
    void clearSlot(DisplaySlot slot) {
        // clearSlot is package-private in this stub, whereas Bukkit's Scoreboard offers it as a
        // public method.
        for (Objective objective : objectives) {
            if (objective.getDisplaySlot() == slot) objective.setDisplaySlot(null);
        }
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team team = new Team(name);
        teams.put(name, team);
        return team;
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Set<Team> getTeams() {
        return new LinkedHashSet<>(teams.values());
    }

    /** The entries with a score in any objective, as a copy. */
    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        for (Objective objective : objectives) entries.addAll(objective.scores().keySet());
        return entries;
    }

    public void resetScores(String entry) {
        for (Objective objective : objectives) objective.scores().remove(entry);
    }
}
