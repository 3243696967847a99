/*
 * Validates a new game's name and numbers, then records it as a YAML file in the games folder and
 * copies the sender's current world folder into the worlds folder. The result tells the caller
 * whether creation succeeded; each failure path returns false, and most also message the sender.
 * Existing game files are never overwritten.
 */
package me.belnedor.bedwars;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Newgame {

    public static boolean newGame(String nameParam, String playersPerTeamParam, String gameDurationParam, Player sender){
        int playersPerTeam;
        double gameDuration;

        // A non-numeric value returns false without any message to the sender.
        try{
            playersPerTeam = Integer.parseInt(playersPerTeamParam);
        }catch (NumberFormatException e){
            return false;
        }

        try{
            gameDuration = Double.parseDouble(gameDurationParam);
        }catch (NumberFormatException e){
            return false;
        }

        // Only the player count is range-checked; the duration is stored exactly as parsed.
        if(playersPerTeam < 1){
            sender.sendMessage("Players per team must be greater than 0.");
            return false;
        }

        String world = sender.getWorld().getName();

        // The check compares only the world's name, so any world literally named "world" is
        // refused.
        if(world.equals("world")){
            sender.sendMessage("You cannot make a game in your main world. Please go to the world that you want to play bedwars in.");
            return false;
        }

        // The name is joined into the path unchanged, so the checks below decide whether it is
        // acceptable.
        File gameFile = new File(Main.getPlugin().getDataFolder() + File.separator + "games" + File.separator + nameParam + ".yml");

        try {
            // Both paths are canonicalised so the name must resolve to a file directly inside the
            // games folder. For example, "../x" resolves to a parent of the data folder and "a/b"
            // to games/a; both fail the equality test and are rejected.
            File gamesFolder = new File(Main.getPlugin().getDataFolder(), "games").getCanonicalFile();
            File gameParent = gameFile.getCanonicalFile().getParentFile();
            if(gameParent == null || !gameParent.equals(gamesFolder)){
                sender.sendMessage("That is not a valid game name.");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            sender.sendMessage("Something went wrong, could not create the game. Check the console for more details.");
            return false;
        }


        // An existing file of that name means the game exists, so nothing is written or copied.
        if(!gameFile.exists()) {
            try {
                gameFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                sender.sendMessage("Something went wrong, could not create the game. Check the console for more details.");
                return false;
            }

            // These three keys are the only contents of a new game file.
            FileConfiguration gameFileConfig = YamlConfiguration.loadConfiguration(gameFile);
            gameFileConfig.set("world", world);
            gameFileConfig.set("duration", gameDuration);
            gameFileConfig.set("playersPerTeam", playersPerTeam);

            try {
                gameFileConfig.save(gameFile);
            } catch (IOException e) {
                e.printStackTrace();
                sender.sendMessage("Something went wrong, could not create the game. Check the console for more details.");
                return false;
            }

            //copy to plugins/Bedwars Plus/worlds/world
            try {
                // The game file is already saved at this point, so a failed copy leaves the game
                // file behind.
                Utils.copyFolder(sender.getWorld().getWorldFolder(), new File(Main.getPlugin().getDataFolder()+File.separator+"worlds"+File.separator+world));
            } catch (IOException e) {
                sender.sendMessage("Something went wrong, could not create the game. Check the console for more details.");
                e.printStackTrace();
                return false;
            }
            // True is returned only after the file has been saved and the world folder copied.
            sender.sendMessage("Game created successfully.");
            return true;
        } else{
            sender.sendMessage("A game with that name already exists.");
            return false;
        }
    }

}
