/*
 * Cancels every food level change for entities in the game's world, so hunger stays fixed there
 * while other worlds are unaffected.
 */
package me.belnedor.bedwars;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class HungerDepleteListener implements Listener {

    Game game;

    public HungerDepleteListener(Game game){

        this.game = game;

    }

    @EventHandler
    public void onHungerDeplete(FoodLevelChangeEvent event){

        if (event.getEntity().getWorld().equals(game.getWorld())) {

            event.setCancelled(true);

        }

    }

}
