/*
 * Handles respawns in the game's world by setting the respawn point to the player's team spawn and
 * switching the player to spectator. If the team is alive, the player's inventory is stripped to
 * armor and shears, a wooden sword with the team's sword enchant level is added, and the team's
 * haste is reapplied. A repeating task then counts down the seconds and returns the player to
 * survival at the spawn. Players on a team that is not alive have their inventory cleared and stay
 * spectators.
 */
package me.belnedor.bedwars;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class RespawnListener implements Listener {

    Game game;

    public RespawnListener(Game g) {
        game = g;
    }

    /**
     * Seeds each countdown task's own copy, so overlapping respawns do not share a counter.
     */
    int timer;

    @EventHandler
    public void onDeath(PlayerRespawnEvent e) {
        if (e.getPlayer().getWorld().equals(game.getWorld())) {
            Player p = e.getPlayer();
            e.setRespawnLocation(game.getPlayerTeam(p).getSpawn().toLocation());
            p.setGameMode(GameMode.SPECTATOR);
            if (game.getPlayerTeam(p).isAlive()){
                for (ItemStack i : p.getInventory()) {
                    if (i != null) {
                        String mat = i.getType().name();
                        // Setting the amount to zero removes the stack, so only armor pieces and
                        // shears survive death.
                        if (!(mat.endsWith("_HELMET") || mat.endsWith("_CHESTPLATE") || mat.endsWith("_LEGGINGS") || mat.endsWith("_BOOTS") || mat.equals("SHEARS")))
                            i.setAmount(0);
                    }
                }

                Enchantment sharp = null;
                // With level zero, sharp stays null and the sword is given unenchanted.
                if(game.getPlayerTeam(p).getSwordEnchantLevel() != 0){
                    sharp = Enchantment.DAMAGE_ALL;
                }
                p.getInventory().addItem(Shop.customItem(Material.WOODEN_SWORD, null, null, 1, null, sharp, game.getPlayerTeam(p).getSwordEnchantLevel()));

                // A haste level of -1 means no haste upgrade; otherwise the level is used directly
                // as the amplifier, lasting indefinitely.
                if(game.getPlayerTeam(p).getHasteLevel() != -1){
                    p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, Integer.MAX_VALUE, game.getPlayerTeam(p).getHasteLevel(), true, false, true));
                }

                timer = Main.getPlugin().getConfig().getInt("respawnTime");
                BukkitRunnable br = new BukkitRunnable() {
                    // each respawning player counts down on its own
                    int timer = RespawnListener.this.timer;

                    @Override
                    public void run() {
                        try{
                            p.sendTitle(ChatColor.RED + "You Died", ChatColor.YELLOW + "You Will Respawn In " + Integer.toString(timer) + " Seconds", 0, 22, 0);
                        }catch(Exception exp){
                            exp.printStackTrace();
                        }
                        // With respawnTime 5, titles show 5 down to 0 once per second, and the
                        // zero tick teleports and ends the task.
                        if (timer == 0) {
                            p.teleport(game.getPlayerTeam(p).getSpawn().toLocation());
                            p.setGameMode(GameMode.SURVIVAL);
                            p.resetTitle();
                            cancel();
                        }
                        timer--;
                    }
                };
                // Waits one second, then repeats every 20 ticks.
                br.runTaskTimer(Main.getPlugin(), 20, 20);
            } else {
                p.getInventory().clear();
            }
        }
    }

}
