/*
 * Handles deaths in the game's world, keeping inventories and replacing the default death message
 * with one in team colours. While the dead player's team is still alive, the player respawns at
 * the team spawn with only armour and shears kept, a fresh wooden sword carrying the team's sword
 * enchantment and any team haste. The player is then held in spectator mode for a countdown before
 * returning in survival. Once the team is no longer alive the death is final: the player is
 * dropped from the team's alive players, left as a spectator with an empty inventory, and the game
 * checks whether it has ended. Either way, a killer gets a kill counted and a refreshed
 * scoreboard.
 */
package me.belnedor.bedwars;

import java.lang.reflect.Constructor;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class DeathListener implements Listener {
	
	Game game;
	/**
	 * Starting value for each countdown; every task copies it into its own field, so overlapping
	 * respawns don't share a counter.
	 */
	int timer;
	
	public DeathListener(Game game) {
		this.game = game;
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {		
			
		if(event.getEntity().getWorld().equals(game.getWorld())) {
		
			Player dead = event.getEntity();
			Player killer = dead.getKiller();
						
			event.setKeepInventory(true);
			event.setDeathMessage(null);
			
			// Alive turns false when BlockBreakListener destroys this team's bed.
			if(game.getPlayerTeam(dead).isAlive()) {
			
				dead.spigot().respawn();
				
				dead.teleport(game.getPlayerTeam(dead).getSpawn().toLocation());
				
				for(ItemStack i: dead.getInventory()) {
					
					if(i != null) {
					
						String type = i.getType().name();
							
						// Kept items are matched by name, so IRON_CHESTPLATE stays while a
						// WOODEN_SWORD is emptied to amount 0 in place.
						if(!(type.endsWith("_HELMET") || type.endsWith("_CHESTPLATE") || type.endsWith("_LEGGINGS") || type.endsWith("_BOOTS") || type.equals("SHEARS"))) {
							i.setAmount(0);
						}
						
					}
					
				}
				
				Enchantment e = null;
					
				// Level 0 leaves the enchantment null so the sword is given plain; any other level
				// is applied as sharpness.
				if(game.getPlayerTeam(dead).getSwordEnchantLevel() != 0) {
					e = Enchantment.DAMAGE_ALL;
				}
				
				dead.getInventory().addItem(Shop.customItem(Material.WOODEN_SWORD, null, null, 1, null, e, game.getPlayerTeam(dead).getSwordEnchantLevel()));
					
				// -1 marks no haste. Otherwise the level is the amplifier, 0 being Haste I,
				// lasting Integer.MAX_VALUE ticks with particles hidden and the icon shown.
				if(game.getPlayerTeam(dead).getHasteLevel() != -1) {
					dead.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, Integer.MAX_VALUE, game.getPlayerTeam(dead).getHasteLevel(),true,false,true));
				}
				
				// Spectator mode during the countdown also keeps DreamDefender golems from
				// targeting the player.
				dead.setGameMode(GameMode.SPECTATOR);
				
				timer = 5;
			
				BukkitRunnable task = new BukkitRunnable() {
					// each respawning player counts down on its own
					int timer = DeathListener.this.timer;

					@Override
					public void run() {
						
						// a player who has left the game since is not brought back
						if(game.getPlayerTeam(dead) == null) {
							cancel();
							return;
						}
						
						try {
							// The title stays 22 ticks, just over the 20-tick period, so each
							// count stays shown until the next one replaces it.
							dead.sendTitle(ChatColor.RED+"You Died",ChatColor.YELLOW+"You Will Respawn In "+Integer.toString(timer)+" Seconds",0,22,0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if(timer == 0) {
							dead.teleport(game.getPlayerTeam(dead).getSpawn().toLocation());
							dead.setGameMode(GameMode.SURVIVAL);
							
							try {
								// An empty title with a 1-tick stay replaces the last countdown
								// title.
								dead.sendTitle(null, null, 0, 1, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							cancel();
						}
						
						timer--;
						
					}
				};
				
				// The first run comes after 20 ticks and then one every 20. With timer 5 the
				// titles show 5, 4, 3, 2, 1 and then 0, so the sixth run, about six seconds after
				// death, teleports the player and restores survival.
				task.runTaskTimer(Main.getPlugin(), 20, 20);
			
				if(killer != null) {
					
					killer.playSound(killer.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, SoundCategory.PLAYERS, 0.6f, 2f);
					
					event.setDeathMessage(game.getPlayerTeam(dead).getChatColor()+dead.getName()+ChatColor.WHITE+" was killed by "+game.getPlayerTeam(killer).getChatColor()+killer.getName());
										
					// Same unboxing as the bed count: the killer needs an entry in the kills map
					// beforehand.
					int score = game.getKills().get(killer);
					game.getKills().put(killer, score+1);
					
					game.updateScoreboard(killer);
					
				} else {
										
					event.setDeathMessage(game.getPlayerTeam(dead).getChatColor()+dead.getName()+ChatColor.WHITE+" Died");
					
				}
			
			} else {
			
				if(killer != null) {
				
					try {
			
						// The bolt is built through server-internal classes and only sent as a
						// spawn packet to the killer, so only the killer sees it. Any failure is
						// printed and skipped, and the sound, message and kill count still follow.
						Constructor<?> boltConstructor = Utils.getNMSClass("EntityLightning").getConstructor(Utils.getNMSClass("World"), double.class, double.class, double.class, boolean.class, boolean.class);
						Object craftworld = Utils.getCraftbukkitClass("CraftWorld").cast(game.getWorld());
			
						Object bolt = boltConstructor.newInstance(Utils.getCraftbukkitClass("CraftWorld").getMethod("getHandle").invoke(craftworld), dead.getLocation().getX(), dead.getLocation().getY(), dead.getLocation().getZ(), false, false);
						Constructor<?> constructor = Utils.getNMSClass("PacketPlayOutSpawnEntityWeather").getConstructor(Utils.getNMSClass("Entity"));
						Object packet = constructor.newInstance(bolt);
			
						Utils.sendPacket(killer, packet);
			
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					killer.playSound(killer.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_IMPACT, SoundCategory.PLAYERS, 0.6f, 0.5f);
						
					event.setDeathMessage(game.getPlayerTeam(dead).getChatColor()+dead.getName()+ChatColor.WHITE+" was killed by "+game.getPlayerTeam(killer).getChatColor()+killer.getName()+ChatColor.WHITE+ChatColor.BOLD+" FINAL KILL");
										
					int score = game.getKills().get(killer);
					game.getKills().put(killer, score+1);
					
					game.updateScoreboard(killer);
					
				} else {
									
					event.setDeathMessage(game.getPlayerTeam(dead).getChatColor()+dead.getName()+ChatColor.WHITE+" Died"+ChatColor.WHITE+ChatColor.BOLD+" FINAL KILL");
				
				}
							
				// Removed before updateScoreboards and checkGameEnd below, so both see the smaller
				// list of alive players.
				game.getPlayerTeam(dead).getAlivePlayers().remove(dead);
			
				// Respawning first lets the gamemode change, teleport and clear apply to a living
				// player.
				dead.spigot().respawn();
				
				dead.setGameMode(GameMode.SPECTATOR);
				
				dead.teleport(game.getPlayerTeam(dead).getSpawn().toLocation());
				dead.getInventory().clear();
				
				game.updateScoreboards();
				
				game.checkGameEnd();			
			
			}
			
		}

	}
	
}
