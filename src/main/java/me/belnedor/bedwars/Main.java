package me.belnedor.bedwars;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Keyed by game file name without its extension; filled in onEnable, so it is null until the
     * plugin has been enabled.
     */
    static HashMap<String, Game> games;//Making this static so we can access from outside this class
    static Main plugin;

    public static void main(String[] args) {
    }

    @Override
    public void onEnable() {
        // Set first so getPlugin() works for the listeners and games created below.
        plugin = this;

        //Create folders and files if they don't already exist
        //Make the data folder
        File dataFolder = getDataFolder();
        if(!dataFolder.exists())
            dataFolder.mkdir();
        //Make the worlds folder
        File bwFolderWorlds = new File(getDataFolder(), "worlds");
        if(!bwFolderWorlds.exists())
            bwFolderWorlds.mkdir();
        //Make the game folder
        File bwFolderGames = new File(getDataFolder(), "games");
        if(!bwFolderGames.exists())
            bwFolderGames.mkdir();
        //Make the stats file
        File playerStats = new File(getDataFolder(), "playerStats.yml");
        if(!playerStats.exists())
            try {
                playerStats.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        // Throws if "bedwars" is not declared as a command in the plugin descriptor, since
        // getCommand then returns null.
        getCommand("bedwars").setExecutor(new CommandBedwars());


        MainPlayerInteractEntityListener mainPlayerInteractEntityListener = new MainPlayerInteractEntityListener();
        Bukkit.getServer().getPluginManager().registerEvents(mainPlayerInteractEntityListener, plugin);
        // Must be registered before any game config holding a LazyLocation is read, which happens
        // in the loop below.
        ConfigurationSerialization.registerClass(LazyLocation.class);
        PlayerDisconnectListener playerDisconnectListener = new PlayerDisconnectListener();
        Bukkit.getServer().getPluginManager().registerEvents(playerDisconnectListener, plugin);

        //Register every game file in the games folder
        File[] list = bwFolderGames.listFiles();
        // A fresh map on every enable, so games from an earlier enable are dropped rather than
        // merged.
        games = new HashMap<>();
        for(File file : list){
            String fileName = file.getName();
            // Every file in the games folder needs a dot in its name; a file without one makes
            // lastIndexOf return -1 and substring throws. Example: "arena.yml" becomes "arena".
            String gameName = fileName.substring(0, fileName.lastIndexOf("."));
            games.put(gameName, new Game(gameName));
            Bukkit.getLogger().info("[Bedwars Plus] Registered Game: " + gameName);
        }
        // Writes config.yml only when it is absent, so existing settings are kept.
        plugin.saveDefaultConfig();
    }

    public static Main getPlugin(){
        return plugin;
    }

    @Override
    public void onDisable() {
        //Make sure all of our listeners are unregistered
        HandlerList.unregisterAll(plugin);
        //Remove all of the villagers
        for(Game game : games.values()){
            // Lobby villagers are spawned entities, so they are removed here to avoid leaving them
            // in the world after disable.
            if(game.getLobbyEntity() != null)
                game.getLobbyEntity().remove();
        }
    }
}
