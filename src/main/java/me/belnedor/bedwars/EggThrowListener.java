/*
 * Stops thrown eggs from hatching chickens while the thrower is in the game's world. Eggs thrown
 * in any other world behave as usual.
 */
package me.belnedor.bedwars;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEggThrowEvent;

public class EggThrowListener implements Listener {

    Game game;

    public EggThrowListener(Game game){

        this.game = game;

    }

    @EventHandler
    public void onEggThrow(PlayerEggThrowEvent event) {

        if (event.getPlayer().getWorld().equals(game.getWorld())) {

            event.setHatching(false);

        }

    }

}
