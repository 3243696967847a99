package me.belnedor.bedwars;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Boots the stand-in server in a folder, with the worlds "world", "arena" and "lobby", and enables
 * the plugin from its plugin.yml in target/classes, as the host does with the jar.
 */
class TestServer {
    final File folder;
    Server server;

    TestServer(File folder) throws Exception {
        this.folder = folder;
        start();
    }

    /** Starts the server (again, after stop) and enables the plugin. */
    void start() throws Exception {
        // A new Server makes itself Bukkit's server, so a restart after stop replaces the old one,
        // and each world reloads its blocks from the same folder.
        server = new Server(folder);
        // Worlds come first so that they already exist when loadPlugin runs the plugin's onEnable.
        for (String world : new String[] {"world", "arena", "lobby"}) server.createWorld(new WorldCreator(world));
        // This path is resolved against the working directory.
        server.loadPlugin(new File("target/classes"));
    }

    void stop() {
        server.shutdown();
    }

    World world(String name) {
        return server.getWorld(name);
    }

    /** A player standing at x y z of the world, facing yaw. */
    Player player(String name, boolean op, String world, double x, double y, double z, float yaw) {
        Player player = server.addPlayer(name, new Location(world(world), x, y, z, yaw, 0));
        player.setOp(op);
        return player;
    }

    Player op(String name, String world, double x, double y, double z) {
        return player(name, true, world, x, y, z, 0);
    }

    /** Moves the player there and runs the command line; returns the lines that it received. */
    List<String> run(Player player, String world, double x, double y, double z, float yaw, String line) {
        // Pitch is always reset to 0, whatever the player faced before.
        player.teleport(new Location(world(world), x, y, z, yaw, 0));
        return run(player, line);
    }

    List<String> run(Player player, String line) {
        // Earlier messages are dropped so the result holds only this command's replies.
        player.received().clear();
        player.performCommand(line);
        return lines(player);
    }

    /** What the player received since last asked, without colour codes. */
    static List<String> lines(Player player) {
        List<String> lines = new ArrayList<>();
        for (String line : player.received()) lines.add(ChatColor.stripColor(line));
        // Cleared so that the next call returns only lines received after this one.
        player.received().clear();
        return lines;
    }

    <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    void tick(int ticks) {
        server.tick(ticks);
    }

    static Game game(String name) {
        return Main.games.get(name);
    }

    /**
     * Sets up "arena" through the commands, as an operator would: two teams of one, red around
     * x 0 and blue around x 100, each with spawn, bed (at z 3, facing south), team generator and
     * upgrade spot; a diamond generator "d1", an emerald generator "e1", a shop "s1", and in the
     * lobby world the queue, the lobby and the lobby villager "Arena", all at 4 minutes 30.
     */
    Player setUpArena() {
        Player admin = op("Admin", "arena", 0, 64, 0);
        run(admin, "bw newgame arena 1 4.30");
        run(admin, "bw addteam arena red red");
        run(admin, "bw addteam arena blue blue");
        for (Object[] team : new Object[][] {{"red", 0}, {"blue", 100}}) {
            // The int was autoboxed into the Object array, hence the cast back.
            int x = (Integer) team[1];
            run(admin, "arena", x, 64, 0, 0, "bw setspawn arena " + team[0]);
            run(admin, "arena", x, 64, 3, 0, "bw setbed arena " + team[0]);
            run(admin, "arena", x, 64, -2, 0, "bw setteamgenerator arena " + team[0]);
            // The upgrade spot lies 2 east of the team's x, so blue's is at 102 64 0.
            run(admin, "arena", x + 2, 64, 0, 0, "bw setteamupgrade arena " + team[0]);
        }
        run(admin, "arena", 50, 64, 20, 0, "bw setgenerator arena d1 diamond");
        run(admin, "arena", 50, 64, -20, 0, "bw setgenerator arena e1 emerald");
        run(admin, "arena", -2, 64, 0, 0, "bw setshop arena s1");
        run(admin, "lobby", 10, 64, 10, 0, "bw setqueue arena");
        run(admin, "lobby", 0, 64, 0, 0, "bw setlobby arena");
        run(admin, "lobby", 5, 64, 5, 0, "bw setlobbyentity arena Arena");
        return admin;
    }
}
