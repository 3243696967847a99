/*
 * When a player in this game's world throws a snowball that hits a block, a silverfish spawns in
 * one empty neighbouring space.
 */
package me.belnedor.bedwars;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;

public class ProjectileHitListener implements Listener {
    Game game;
    int counter;

    public ProjectileHitListener(Game game){
        this.game = game;
    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event){
        if(!(event.getEntity().getShooter() instanceof Player))
            return;

        if(!((Player)event.getEntity().getShooter()).getWorld().equals(game.getWorld()))
            return;

        // Only snowballs count; other projectiles from players are ignored.
        if(!event.getEntityType().equals(EntityType.SNOWBALL))
            return;

        //Hitting an entity leaves no block to spawn next to
        if(event.getHitBlock() == null)
            return;

        // Faces are tried in enum order, and the return after the first spawn limits each hit to
        // one silverfish.
        for(BlockFace blockFace : BlockFace.values()) {
            if (event.getHitBlock().getRelative(blockFace).getType().equals(Material.AIR)) {
                event.getHitBlock().getWorld().spawnEntity(event.getHitBlock().getRelative(blockFace).getLocation(), EntityType.SILVERFISH);
                return;
            }
        }

    }

}
