/*
 * Spawns a team's iron golem with 20 health and a name showing the seconds left, not removed when
 * players are far away, and drives it with a repeating task. The task steps a two-state counter so
 * the shown time drops by one every second run. While the golem has no target, the task also picks
 * a nearby enemy player. When the time reaches 0, delete removes the golem, stops the task and
 * drops this defender from the game's golem list.
 */
package me.belnedor.bedwars;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class DreamDefender {

	GameTeam team;
	Game game;
	IronGolem golem;
	int counter;
	int time;
	BukkitRunnable task;
	
	DreamDefender(GameTeam t, Game g, Location spawnLoc) {
		
		team = t;
		game = g;
		counter = 0;
		time = 120;
		
		golem = (IronGolem) game.getWorld().spawnEntity(spawnLoc, EntityType.IRON_GOLEM);
		golem.setMaxHealth(20);
		golem.setHealth(20);
		golem.setCustomName(team.getChatColor()+team.getName()+ChatColor.WHITE+" Golem - "+Integer.toString(time)+"s");
		golem.setCustomNameVisible(true);
		golem.setRemoveWhenFarAway(false);
		
		task = new BukkitRunnable() {
			
			@Override
			public void run() {
				
				// Runs come every 10 ticks and the count falls on every second run, once per 20
				// ticks. Starting at 120, it reaches 0 on run 240, which is 2400 ticks or 120
				// seconds after spawning.
				if(counter == 1) {
					time--;
					counter = 0;
					golem.setCustomName(team.getChatColor()+team.getName()+ChatColor.WHITE+" Golem - "+Integer.toString(time)+"s");
					if(time == 0) {
						delete();
					}
				} else {
					counter++;
				}
				
				if(golem.getTarget() == null) {					
					// Searches only while the golem has no target, within 10 blocks horizontally
					// and 200 vertically. Of several enemy players not spectating, the last one
					// found becomes the target.
					for(Entity e: golem.getNearbyEntities(10, 200, 10)) {
						if(e.getType().equals(EntityType.PLAYER) && !(game.getPlayerTeam((Player) e).equals(team)) && ((Player) e).getGameMode() != GameMode.SPECTATOR) {
							golem.setTarget((LivingEntity) e);
						}
					}
				}
				
			}
		};
		
		
		task.runTaskTimer(Main.getPlugin(), 10, 10);
		
	}
	
	void delete() {
		
		golem.remove();
		// Cancelling the task ends both the countdown and the target search.
		task.cancel();
		
		game.getGolems().remove(this);
		
	}
	
}
