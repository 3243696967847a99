/*
 * Runs a resource spawner at a fixed location. Diamond and emerald generators drop one item per
 * cycle under a floating three-line label. Team generators drop iron on every run, plus gold each
 * cycle and, at the top tier, emeralds. The constructor picks item and timing for the type, then
 * starts a repeating task that runs every 20 ticks. tierUp raises the tier, which shortens cycles,
 * and for team generators it also raises the iron amount. getTask returns the running task.
 */
package me.belnedor.bedwars;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Generator {
    
    /**
     * Ranges from 0 to 3; the labels show tier + 1.
     */
    private int tier;    
    private GeneratorType type;    
    private LazyLocation location;
    private String name;    
    private GameTeam team;    
    private ItemStack item;    
    /**
     * Base cycle length in task runs: read from config for diamond and emerald, fixed at 5 for
     * team generators.
     */
    private int count;
    /**
     * Runs left before the next drop; it goes down by one per run.
     */
    private int counter;
    private int tierAmount;
    private ArmorStand line1;    
    private ArmorStand line2;    
    private ArmorStand line3;    
    /**
     * Set only when a team is passed, and read only by the TEAM task.
     */
    private int playersPerTeam;
    /**
     * Counts tier-3 gold drops between emerald drops in team generators.
     */
    private int emeraldCounter;
    private BukkitRunnable task;

    
    public static enum GeneratorType {
        
        DIAMOND,        
        EMERALD,        
        TEAM;
        
    }
    
    Generator(String name, LazyLocation location,GeneratorType type, GameTeam team) {
        
        this.name = name;
        this.location = location;
        this.type = type;
        this.team = team;
        this.tier = 0;
        
        //Add the amount of player for spawning rate
        if(team != null)
            this.playersPerTeam = team.getGame().getPlayersPerTeam();
        
        this.task = null;
        
        switch(this.type){
            
            case DIAMOND:
                
                //set item and spawn rate
                this.item = new ItemStack(Material.DIAMOND, 1); //Diamond!
                this.count = Main.getPlugin().getConfig().getInt("diamondSpawnRate"); //Spawn rate
                this.tierAmount= Main.getPlugin().getConfig().getInt("diamondTierAmount"); //Upgrade rate
                
                //load the holographic data for the generator
                line1 = (ArmorStand) location.getWorld().spawnEntity(location.toLocation(), EntityType.ARMOR_STAND);
                line1.setVisible(false);
                line1.setCustomNameVisible(true);
                line1.setGravity(false);
                line2 = (ArmorStand) location.getWorld().spawnEntity(location.toLocation().clone().add(0,0.33,0), EntityType.ARMOR_STAND);
                line2.setVisible(false);
                line2.setCustomNameVisible(true);
                line2.setGravity(false);
                line3 = (ArmorStand) location.getWorld().spawnEntity(location.toLocation().clone().add(0,0.66,0), EntityType.ARMOR_STAND);
                line3.setVisible(false);
                line3.setCustomNameVisible(true);
                line3.setGravity(false);
                line2.setCustomName(ChatColor.AQUA + "Diamond");
                
                this.counter = count;
                
                task = new BukkitRunnable() {

                    @Override
                    public void run() {
                        
                        // At 0 one item drops and the countdown restarts at count -
                        // tier*tierAmount. Example: count 30, tierAmount 6 and tier 2 give 18, so
                        // drops come 19 runs apart.
                        if(counter == 0){
                            
                            location.getWorld().dropItem(location.toLocation(), item);
                            counter = count - tier*tierAmount;
                            
                        }else{
                            
                            counter--;
                            
                        }
                        
                        // Updated on every run after the counter changes, so the label shows the
                        // value just set.
                        line1.setCustomName(ChatColor.YELLOW + "Spawns in " + ChatColor.RED + Integer.toString(counter) + ChatColor.YELLOW + " seconds");
                        line3.setCustomName(ChatColor.YELLOW + "Tier " + ChatColor.RED + Integer.toString(tier + 1));
                        
                    }
                    
                };
                
                break;
                
            case EMERALD:
                
                //set item and spawn rate
                this.item = new ItemStack(Material.EMERALD, 1); //Emerald
                this.count = Main.getPlugin().getConfig().getInt("emeraldSpawnRate"); //Spawn Rate
                this.tierAmount= Main.getPlugin().getConfig().getInt("emeraldTierAmount"); //Upgrade Rate
                
                //Spawn holographic data
                line1 = (ArmorStand) location.getWorld().spawnEntity(location.toLocation(), EntityType.ARMOR_STAND);
                line1.setVisible(false);
                line1.setCustomNameVisible(true);
                line1.setGravity(false);
                line2 = (ArmorStand) location.getWorld().spawnEntity(location.toLocation().clone().add(0,0.33,0), EntityType.ARMOR_STAND);
                line2.setVisible(false);
                line2.setCustomNameVisible(true);
                line2.setGravity(false);
                line3 = (ArmorStand) location.getWorld().spawnEntity(location.toLocation().clone().add(0,0.66,0), EntityType.ARMOR_STAND);
                line3.setVisible(false);
                line3.setCustomNameVisible(true);
                line3.setGravity(false);
                line2.setCustomName(ChatColor.DARK_GREEN + "Emerald");
                
                this.counter = count;
                
                task = new BukkitRunnable() {

                    @Override
                    public void run() {
                        
                        if(counter == 0){
                            
                            location.getWorld().dropItem(location.toLocation(), item);
                            // Same countdown rule as the diamond task, using the emerald config
                            // values.
                            counter = count - tier*tierAmount;
                            
                        }else{
                            
                            counter--;
                            
                        }
                        
                        line1.setCustomName(ChatColor.YELLOW + "Spawns in " + ChatColor.RED + Integer.toString(counter) + ChatColor.YELLOW + " seconds");
                        line3.setCustomName(ChatColor.YELLOW + "Tier " + ChatColor.RED + Integer.toString(tier + 1));
                        
                    }
                    
                };
                
                break;
                
            case TEAM:
                
                // Team base cycle of 5, shortened by one per tier.
                this.count = 5;
                
                this.counter = count;
                this.emeraldCounter = count;
                task = new BukkitRunnable() {

                    @Override
                    public void run() {
                        
                        if(counter == 0){
                            
                            //spawn gold
                            location.getWorld().dropItem(location.toLocation(), new ItemStack(Material.GOLD_INGOT, playersPerTeam));
                            
                            //Do counter stuff
                            counter = count - tier;
                            
                            // At tier 3 gold drops every 3 runs. emeraldCounter starts at 5 and
                            // counts only these drops, so the sixth gold drop adds an emerald
                            // before the count resets to 5.
                            if (tier == 3){
                                
                                if (emeraldCounter == 0){
                                    
                                    location.getWorld().dropItem(location.toLocation(), new ItemStack(Material.EMERALD, 1));
                                    emeraldCounter = count;
                                    
                                }else{
                                    
                                    emeraldCounter--;
                                    
                                }
                                
                            }
                            
                        }else{
                            
                            counter--;
                            
                        }
                        
                        //spawn iron
                        location.getWorld().dropItem(location.toLocation(), new ItemStack(Material.IRON_INGOT, (tier+1)*playersPerTeam));
                        
                    }
                    
                };
                
                break;
                                      
            // The switch already covers every GeneratorType constant, so this branch is not
            // reached.
            default:
                
                this.item = null; //default, none
                this.count = 10;
                
                break;
                
        }
        
        // First run after 20 ticks, then every 20 ticks. At the normal 20 ticks per second each
        // run is one second, which the "seconds" label relies on.
        task.runTaskTimer(Main.getPlugin(), 20, 20);
        
    }
    
    /**
     * Stops at 3, and further calls change nothing. A new tier takes effect when the current
     * countdown ends, because counter is only reset on a drop.
     */
    public void tierUp(){
        
        if(tier < 3)
            this.tier++;
        
    }
    
    public int getTier(){
        return tier;
    }
    
    
    public GeneratorType getType(){
        return type;
    }
    
    
    public LazyLocation getLocation(){
        
        return location;        
        
    }
    
    public String getName(){
        
        return name;
        
    }
    
    
    public GameTeam getTeam(){
        
        return team;
        
    }
    
    public BukkitRunnable getTask(){
        
        return task;
        
    }
    
}
