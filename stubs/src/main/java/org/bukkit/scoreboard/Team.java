// Stand-in for the Bukkit API (stubs/): a scoreboard team and its entries.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.ChatColor;

public class Team {
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private boolean allowFriendlyFire = true;
    private boolean canSeeFriendlyInvisibles;
    private ChatColor color = ChatColor.RESET;

    Team(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only this team's set changes, so one entry can be in several teams at once; Bukkit moves it
     * out of its former team.
     */
    public void addEntry(String entry) {
        entries.add(entry);
    }

    public boolean removeEntry(String entry) {
        return entries.remove(entry);
    }

    /** A copy of the entries. */
    public Set<String> getEntries() {
        return new LinkedHashSet<>(entries);
    }

    public void setAllowFriendlyFire(boolean enabled) {
        this.allowFriendlyFire = enabled;
    }

    public void setCanSeeFriendlyInvisibles(boolean enabled) {
        this.canSeeFriendlyInvisibles = enabled;
    }

    public ChatColor getColor() {
        return color;
    }

    public void setColor(ChatColor color) {
        this.color = color;
    }
}
