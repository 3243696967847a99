/*
 * When a player in this game's world throws an egg, a per-tick task lays team-coloured wool under
 * the egg's path. The bridge is at most three blocks wide, and each block is tagged so it can be
 * told apart from map blocks.
 */
package me.belnedor.bedwars;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class ProjectileLaunchListener implements Listener {
    Game game;
    int counter;

    public ProjectileLaunchListener(Game game){
        this.game = game;
    }

    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent event){
        if(!(event.getEntity().getShooter() instanceof Player))
            return;

        if(!((Player)event.getEntity().getShooter()).getWorld().equals(game.getWorld()))
            return;

        if(!event.getEntityType().equals(EntityType.EGG))
            return;

        Player player = (Player)event.getEntity().getShooter();
        // Resetting the shared field before the task is built makes each new task's own copy start
        // at zero.
        counter = 0;
        //Lay a wool bridge under the egg every tick for up to 40 ticks
        BukkitRunnable task = new BukkitRunnable() {
            // each egg counts its own ticks
            int counter = ProjectileLaunchListener.this.counter;

            @Override
            public void run() {
                // cancel only stops later runs, so the tick that cancels still lays blocks once
                // more.
                if(event.getEntity().isDead() || counter == 40)
                    cancel();
                // The block looked at is two blocks below the egg's current position.
                Block blockBelow = event.getEntity().getLocation().clone().add(0, -2, 0).getBlock();
                if (blockBelow.getType().equals(Material.AIR)) {
                    // The wool type comes from the thrower's team colour; for example, "red"
                    // becomes RED_WOOL.
                    blockBelow.setType(Material.getMaterial(game.getPlayerTeam(player).getColor().toUpperCase() + "_WOOL"));
                    // The bwBlock tag marks the wool as placed during play rather than part of the
                    // map.
                    blockBelow.setMetadata("bwBlock", new FixedMetadataValue(Main.getPlugin(), "block"));
                    // The north and east neighbours widen the bridge, but only where they are
                    // empty air.
                    if(blockBelow.getRelative(BlockFace.NORTH).getType().equals(Material.AIR)){
                        blockBelow.getRelative(BlockFace.NORTH).setType(Material.getMaterial(game.getPlayerTeam(player).getColor().toUpperCase() + "_WOOL"));
                        blockBelow.getRelative(BlockFace.NORTH).setMetadata("bwBlock", new FixedMetadataValue(Main.getPlugin(), "block"));
                    }
                    if(blockBelow.getRelative(BlockFace.EAST).getType().equals(Material.AIR)){
                        blockBelow.getRelative(BlockFace.EAST).setType(Material.getMaterial(game.getPlayerTeam(player).getColor().toUpperCase() + "_WOOL"));
                        blockBelow.getRelative(BlockFace.EAST).setMetadata("bwBlock", new FixedMetadataValue(Main.getPlugin(), "block"));
                    }
                }
                counter++;
            }
        };
        // The task first runs one tick after launch and then repeats every tick.
        task.runTaskTimer(Main.getPlugin(), 1, 1);
    }

}
