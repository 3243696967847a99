/*
 * Cancels durability loss on players' items while they are in the game's world, so tools, weapons
 * and armor keep their durability there.
 */
package me.belnedor.bedwars;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemDamageEvent;

public class ItemDamageListener implements Listener {

    Game game;

    public ItemDamageListener(Game game){

        this.game = game;

    }

    @EventHandler
    public void onItemDamage(PlayerItemDamageEvent event) {

        if (event.getPlayer().getWorld().equals(game.getWorld())) {

            event.setCancelled(true);

        }

    }

}
