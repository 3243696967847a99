package me.belnedor.bedwars;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerDisconnectListener implements Listener {

    @EventHandler
    public void onPlayerDisconnect(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        HashMap<String, Game> games = Main.games;

        for(Game game : games.values()){
            // leaveGame returning true marks the game the player belonged to; a player is assumed
            // to be in at most one game. leaveGame itself ends the game when the departure decides
            // it.
            if(game.leaveGame(player)){
                break;
            }

        }
    }

}
