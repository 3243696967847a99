// Stand-in for the Bukkit API (stubs/): a command that a plugin declares in its plugin.yml.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases, JavaPlugin plugin) {
        super(name, aliases);
        this.plugin = plugin;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public CommandExecutor getExecutor() {
        // Null until set; Bukkit falls back to the owning plugin.
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
