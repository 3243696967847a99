/*
 * Tags every block placed in the game's world with "bwBlock" set to "block", which
 * BlockBreakListener requires before it lets a block be broken. Placed TNT is cancelled instead:
 * one item is taken from the hand and a primed TNT entity is spawned at that spot.
 */
package me.belnedor.bedwars;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class BlockPlaceListener implements Listener {
	
	Game game;
	
	public BlockPlaceListener(Game g) {
		game = g;
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		
		if(event.getBlock().getWorld().equals(game.getWorld())) {
			event.getBlockPlaced().setMetadata("bwBlock", new FixedMetadataValue(Main.getPlugin(), "block"));
		
			if(event.getBlockPlaced().getType().equals(Material.TNT)) {
				event.setCancelled(true);
				event.getItemInHand().setAmount(event.getItemInHand().getAmount()-1);
				game.getWorld().spawnEntity(event.getBlockPlaced().getLocation(), EntityType.PRIMED_TNT);
			}
		}
		
	}
	
}
