// Stand-in for the Bukkit API (stubs/): names the world that Server.createWorld loads or makes.
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
