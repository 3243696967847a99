/*
 * Guards and resolves block breaks in the game's world, using the "bwBlock" and "bwTeam" metadata
 * on blocks. A block with no "bwBlock" tag cannot be broken, and any tagged value other than "bed"
 * breaks normally. A bed tagged for another team is cleared along with the tagged bed blocks
 * beside it, and that team is marked not alive, which is what DeathListener checks to turn later
 * deaths into final kills. The breaker's bed count goes up, scoreboards are refreshed and every
 * game player is told, while breaking one's own team's bed is cancelled.
 */
package me.belnedor.bedwars;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.metadata.MetadataValue;

public class BlockBreakListener implements Listener {

	String world;
	/**
	 * Scratch lists overwritten at the start of each handled break; nothing in them carries over
	 * from one event to the next.
	 */
	List<MetadataValue> valuesBlock;
	List<MetadataValue> valuesTeam;
	Game game;
	
	public BlockBreakListener(Game g) {
		game = g;
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		
		if(event.getBlock().getWorld().equals(game.getWorld())) {
			
			valuesBlock = event.getBlock().getMetadata("bwBlock");
			valuesTeam = event.getBlock().getMetadata("bwTeam");
						
			// Blocks without the tag that BlockPlaceListener adds on placement cannot be broken at
			// all.
			if(!valuesBlock.isEmpty()) {
				
				if(valuesBlock.get(0).asString().equals("bed")) {
					
					if(!valuesTeam.get(0).asString().equals(game.getPlayerTeam(event.getPlayer()).getName())) {
					
						// Passing false skips the physics update for this block; the loop below
						// clears each neighbour tagged as bed, which takes out the bed's other
						// half.
						event.getBlock().setType(Material.AIR, false);											
											
						for (BlockFace direction : Utils.directions) {
							if(!event.getBlock().getRelative(direction).getMetadata("bwBlock").isEmpty()) {
								if(event.getBlock().getRelative(direction).getMetadata("bwBlock").get(0).asString().equals("bed")) {
									event.getBlock().getRelative(direction).setType(Material.AIR);
								}
							}
						}
						
						for(Player p: game.getTeam(valuesTeam.get(0).asString()).getPlayers()) {
							p.sendTitle(ChatColor.RED+"Your Bed Has Been Deystroyed","You will no longer respawn.",10,60,10);
							p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_DEATH, SoundCategory.BLOCKS, 0.4f, 1f);
						}
						
						event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, SoundCategory.BLOCKS, 0.6f, 1f);
						
						// Reads the breaker's count and stores one more, so 2 becomes 3; the map
						// needs an entry for the breaker beforehand, since the value is unboxed
						// into an int.
						int score = game.getBedsBroken().get(event.getPlayer());
						game.getBedsBroken().put(event.getPlayer(), score+1);
						
						game.getTeam(valuesTeam.get(0).asString()).setAlive(false);
						
						game.updateScoreboards();
						game.updateScoreboard(event.getPlayer());
						
						for(Player p: game.getPlayers()) {
							p.sendMessage(ChatColor.BOLD+"BED DESTRUCTION > "+ChatColor.BOLD+game.getTeam(valuesTeam.get(0).asString()).getChatColor()+game.getTeam(valuesTeam.get(0).asString()).getName()+ChatColor.WHITE+" Bed Has Been Destroyed");
						}
						
					} else {
						event.setCancelled(true);
					}
					
				}
			} else {
				event.setCancelled(true);
			}
		}
	}
}
