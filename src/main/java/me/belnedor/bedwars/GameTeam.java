/*
 * Holds one team's state within a game. This covers its locations, read from the game config under
 * "teams.<teamName>", its players and still-alive players, and the bed flag. It also holds bought
 * upgrade levels and a queue of up to three traps. addPlayer fills the team up to its capacity,
 * and getScore turns the bed and survivor state into a scoreboard symbol. activateTrap consumes
 * the oldest queued trap against a given player. clear resets the per-round state but keeps
 * locations and trap bounds, which updateTrapCoords derives as a square around the spawn.
 */
package me.belnedor.bedwars;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class GameTeam {

    private String name; //name
    private String color; //dye color
    private LazyLocation spawn; //spawn location
    private LazyLocation upgrade; //upgrade location
    private LazyLocation generator; //generator location
    private LazyLocation bed; //bed location
    private ArrayList<Player> players; //players in the team
    /**
     * Capacity read from "playersPerTeam"; addPlayer refuses players beyond it.
     */
    private int maxPlayers;
    private ChatColor chatColor; //chatcolor
    private Game game; //game
    private boolean alive; //is bed alive
    private ArrayList<Player> alivePlayers; //player team which are still alive
    /**
     * Only X and Z are ever set, as spawn plus or minus trapRadius; Y stays 0.
     */
    private Vector trapMaxCoord;
    private Vector trapMinCoord;
    private ArrayList<TeamUpgrade.Traps> traps; //queued traps
    private int armorEnchantLevel; //armor enchantment level
    private int swordEnchantLevel; //sword enchantment level
    /**
     * Starts at -1 here and after clear, while the enchant levels start at 0.
     */
    private int hasteLevel; //haste level
    private int regenerationLevel; //regeneration level
    private ArrayList<Player> enemiesInBase;
    /**
     * Read once when the class is loaded. Later changes to trapRadius in the config do not reach
     * this field.
     */
    static int trapRadius = Main.getPlugin().getConfig().getInt("trapRadius");

    GameTeam (Game game, String teamName){

        this.game = game;

        FileConfiguration gameFileConfig = game.getFileConfiguration();

        this.name = gameFileConfig.getString("teams." + teamName + ".name");
        this.color = gameFileConfig.getString("teams." + teamName + ".color");
        // These keys must hold LazyLocation objects. An absent key gives null.
        this.spawn = (LazyLocation)gameFileConfig.get("teams." + teamName + ".spawn");
        this.upgrade = (LazyLocation) gameFileConfig.get("teams." + teamName + ".upgrade");
        this.generator = (LazyLocation) gameFileConfig.get("teams." + teamName + ".generator");
        this.bed = (LazyLocation) gameFileConfig.get("teams." + teamName + ".bed");
        this.maxPlayers = gameFileConfig.getInt("playersPerTeam");
        // The color string is upper-cased and matched to a DyeColor constant, so "light_blue"
        // becomes LIGHT_BLUE. A null color or an unknown name throws here.
        this.chatColor = Utils.getChatColor(DyeColor.valueOf(this.color.toUpperCase()));
        this.players = new ArrayList<Player>();
        this.alive = true;
        this.alivePlayers = new ArrayList<Player>();
        this.traps = new ArrayList<TeamUpgrade.Traps>();
        this.trapMaxCoord = new Vector();
        this.trapMinCoord = new Vector();
        this.enemiesInBase = new ArrayList<Player>();
        // Must come after spawn is loaded and both vectors exist, since it writes into them.
        updateTrapCoords();
        armorEnchantLevel = 0;
        swordEnchantLevel = 0;
        regenerationLevel = -1;
        hasteLevel = -1;

    }

    /**
     * Resets players, traps, bed flag and upgrade levels. Name, color, locations and trap bounds
     * are kept.
     */
    public void clear(){

        players.clear();
        alivePlayers.clear();
        traps.clear();
        alive = true;
        armorEnchantLevel = 0;
        swordEnchantLevel = 0;
        enemiesInBase.clear();
        hasteLevel = -1;
        regenerationLevel = -1;

    }

    public ArrayList<Player> getEnemiesInBase(){

        return enemiesInBase;

    }

    public Vector getTrapMinCoord(){

        return trapMinCoord;

    }

    public Vector getTrapMaxCoord(){

        return trapMaxCoord;

    }

    public int getHasteLevel(){

        return hasteLevel;

    }

    public int getRegenerationLevel(){

        return regenerationLevel;

    }

    /**
     * Changing spawn does not move the trap area; updateTrapCoords has to be called afterwards.
     */
    public void setSpawn(LazyLocation location){

        this.spawn = location;

    }

    public void setBed(LazyLocation loc){

        this.bed = loc;

    }

    public void setGenerator(LazyLocation loc){

        this.generator = loc;

    }

    public void setUpgrade(LazyLocation loc){

        this.upgrade = loc;

    }

    public void setSwordEnchantLevel(int level){

        swordEnchantLevel = level;

    }

    public void setArmorEnchantLevel(int level){

        armorEnchantLevel = level;

    }

    public void setHasteLevel(int level){

        hasteLevel = level;

    }

    public void setRegenerationLevel(int level){

        regenerationLevel = level;

    }

    public Game getGame(){

        return game;

    }

    public ArrayList<TeamUpgrade.Traps> getTraps(){

        return traps;

    }

    public int getSwordEnchantLevel(){

        return swordEnchantLevel;

    }

    public int getArmorEnchantLevel(){

        return armorEnchantLevel;

    }

    public LazyLocation getBed(){

        return bed;

    }

    public String getColor(){

        return color;

    }

    /**
     * Returns the live list, as the other list getters do, so caller changes alter the team
     * itself.
     */
    public ArrayList<Player> getAlivePlayers(){

        return alivePlayers;

    }

    public LazyLocation getUpgrade(){

        return upgrade;

    }

    public LazyLocation getSpawn(){

        return spawn;

    }

    public LazyLocation getGenerator(){

        return generator;

    }

    public boolean isAlive(){

        return alive;

    }

    public void setAlive(boolean alive){

        this.alive = alive;

    }

    public ArrayList<Player> getPlayers(){

        return this.players;

    }

    /**
     * Adds the player to both players and alivePlayers. With 4 per team, the fifth call returns
     * false. A player already present is not checked for and is added again.
     */
    public boolean addPlayer(Player player){

        if(this.players.size() < maxPlayers) {

            this.players.add(player);

            alivePlayers.add(player);

            return true;

        }else{

            return false;

        }

    }

    /**
     * Shows a check mark while the bed is alive. Once the bed is gone it shows the red count of
     * living players, or X when none remain.
     */
    public String getScore(){

        String score;

        if (alive){

            score = ChatColor.DARK_GREEN + "✔";

        }else if (alivePlayers.size() == 0){

            score = ChatColor.DARK_RED + "X";

        }else{

            score = ChatColor.DARK_RED + Integer.toString(alivePlayers.size());

        }

        return score;

    }

    public void updateTrapCoords(){

        if (spawn != null) {

            trapMaxCoord.setX(spawn.getX() + trapRadius);
            trapMaxCoord.setZ(spawn.getZ() + trapRadius);
            trapMinCoord.setX(spawn.getX() - trapRadius);
            trapMinCoord.setZ(spawn.getZ() - trapRadius);

        }

    }

    /**
     * The queue holds at most three traps; a fourth returns false and is not stored.
     */
    public boolean addTrap(TeamUpgrade.Traps trap){

        if (traps.size() < 3){

            this.traps.add(trap);
            return true;

        }else {

            return false;

        }

    }

    /**
     * Does nothing when the queue is empty or the player is in the game's magic milk list.
     * Otherwise only the first trap fires and is removed, so traps act in the order they were
     * added.
     */
    public void activateTrap(Player player){

        if(!traps.isEmpty() && !game.getMagicMilk().contains(player)) {

            TeamUpgrade.Traps trap = traps.get(0);

            switch (trap) {

                case ITS_A_TRAP:
                    // Durations are in ticks: 160 ticks is 8 seconds at 20 ticks per second.
                    // Amplifier 0 is level I.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 160, 0, true, false));
                    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 160, 0, true, false));
                    break;
                case COUNTER_OFFENSIVE_TRAP:

                    for (Player teamPlayer : alivePlayers) {

                        // Buffs the owning team's alive players, not the triggering player. 400
                        // ticks is 20 seconds, and amplifier 1 is Speed II.
                        teamPlayer.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 400, 0, true, false));
                        teamPlayer.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 400, 1, true, false));

                    }

                    break;
                case ALARM_TRAP:

                    player.removePotionEffect(PotionEffectType.INVISIBILITY);
                    break;
                case MINING_FATIGUE_TRAP:

                    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 200, 0, true, false));
                    break;

            }

            // Every team member gets the message, including players no longer alive. The title is
            // null and the subtitle carries the text, with a 10-tick fade in, 60-tick stay and
            // 10-tick fade out.
            for (Player sendPlayer : players) {

                sendPlayer.sendTitle(null, ChatColor.DARK_RED + "A Trap Has Been Triggered", 10, 60, 10);

            }

            traps.remove(0);

        }

    }

    public ChatColor getChatColor(){

        return this.chatColor;

    }

    public String getName(){

        return this.name;

    }

    /**
     * Builds a new map on each call. Lookup is case sensitive, so "Red" or any unlisted name
     * returns null.
     */
    public static DyeColor getDyeColor(String color) {

        HashMap<String, DyeColor> dyeColors = new HashMap<String, DyeColor>();

        dyeColors.put("white", DyeColor.WHITE);dyeColors.put("orange", DyeColor.ORANGE);dyeColors.put("magenta", DyeColor.MAGENTA);dyeColors.put("light_blue", DyeColor.LIGHT_BLUE);dyeColors.put("yellow", DyeColor.YELLOW);dyeColors.put("lime", DyeColor.LIME);dyeColors.put("pink", DyeColor.PINK);dyeColors.put("gray", DyeColor.GRAY);dyeColors.put("light_gray", DyeColor.LIGHT_GRAY);dyeColors.put("cyan", DyeColor.CYAN);dyeColors.put("purple", DyeColor.PURPLE);dyeColors.put("blue", DyeColor.BLUE);dyeColors.put("brown", DyeColor.BROWN);dyeColors.put("green", DyeColor.GREEN);dyeColors.put("red", DyeColor.RED);dyeColors.put("black", DyeColor.BLACK);

        return dyeColors.get(color);

    }

}
