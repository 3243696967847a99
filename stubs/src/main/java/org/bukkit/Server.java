// Stand-in for the Bukkit API (stubs/): a plain Minecraft server in a folder: its worlds, players, plugins (loaded from
// their plugin.yml), commands, events and a tick counter that the host advances. No physics, networking
// or world generation.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
    private final File folder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    public Server(File folder) {
        this.folder = folder;
        new File(folder, "plugins").mkdirs();
        Bukkit.setServer(this);
    }

    public File getWorldContainer() {
        return folder;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** The loaded world of that name, or the one in its folder under the server's, made there if new. */
    public World createWorld(WorldCreator creator) {
        return worlds.computeIfAbsent(creator.name(), name -> new World(name, new File(folder, name)));
    }

    /** Refused while a player is in the world. Its blocks are on disk already, so save changes nothing. */
    public boolean unloadWorld(World world, boolean save) {
        // Any world may go here; a real server refuses to unload its main world.
        if (!world.getPlayers().isEmpty() || worlds.get(world.getName()) != world) return false;
        worlds.remove(world.getName());
        return true;
    }

    // --- players

    /** Stand-in only: a player joins at the location. */
    public Player addPlayer(String name, Location location) {
        Player player = new Player(name, location);
        players.put(name, player);
        return player;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /** Stand-in only: the player leaves the server, after PlayerQuitEvent. */
    public void removePlayer(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        players.remove(player.getName());
    }

    public boolean isPermissionDefault(String permission) {
        return defaultPermissions.contains(permission);
    }

    // --- plugins and commands

    /** Stand-in only: loads the plugin in a jar or classes folder from its plugin.yml, then enables it. */
    public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) throw new IOException(file + " has no plugin.yml");
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()), loader);
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            List<String> names = new ArrayList<>();
            if (aliases instanceof List) for (Object alias : (List<?>) aliases) names.add(String.valueOf(alias));
            else if (aliases != null) names.add(String.valueOf(aliases));
            PluginCommand command = new PluginCommand(entry.getKey(), names, plugin);
            // Only plain names are registered; Bukkit also registers each as plugin:name.
            commands.put(entry.getKey().toLowerCase(), command);
            for (String alias : names) commands.putIfAbsent(alias.toLowerCase(), command);
        }
        for (Map.Entry<String, Map<String, Object>> entry : description.getPermissions().entrySet()) {
            if (entry.getValue() != null && "true".equals(String.valueOf(entry.getValue().get("default")))) {
                defaultPermissions.add(entry.getKey());
            }
        }
        plugins.add(plugin);
        getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        // Unlike Bukkit, onLoad is not called before enabling.
        plugin.onEnable();
        return plugin;
    }

    /** Stand-in only: disables every plugin, as a server does when it stops; a plugin that throws is reported. */
    public void shutdown() {
        for (JavaPlugin plugin : plugins) {
            try {
                plugin.onDisable();
            } catch (RuntimeException e) {
                System.err.println("Error occurred while disabling " + plugin.getName());
                e.printStackTrace();
            }
            pluginManager.unregisterAll(plugin);
        }
        // Scheduled tasks and players stay; Bukkit cancels a disabled plugin's tasks.
        plugins.clear();
        commands.clear();
        defaultPermissions.clear();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs the executor of the command or alias that the line starts with; a leading slash is allowed. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // No permission check and no usage message on false, unlike Bukkit's PluginCommand.
            return command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return true;
        }
    }

    // --- scheduler

    public long getCurrentTick() {
        return currentTick;
    }

    /** Called by BukkitRunnable. */
    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    /** Stand-in only: advances the clock by that many ticks, running the tasks due at each. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitRunnable task : new ArrayList<>(tasks)) {
                if (!task.tick(currentTick)) tasks.remove(task);
            }
        }
    }
}
