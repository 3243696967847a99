/*
 * Turns a right-click on a game's lobby villager into a join attempt by scanning every registered
 * game for the villager that was clicked.
 */
package me.belnedor.bedwars;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class MainPlayerInteractEntityListener implements Listener {
    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event){

        for(Game game : Main.games.values()){
            if(game.getLobbyEntity() != null && event.getRightClicked().equals(game.getLobbyEntity().getVillager())){
                event.setCancelled(true);
                // Cancelling first means the villager's normal interaction never happens, even
                // when the join fails.
                if(!game.joinGame(event.getPlayer()))
                    event.getPlayer().sendMessage(ChatColor.RED+"Something went wrong, that game might be full.");
                break;
            }
        }

    }
}
