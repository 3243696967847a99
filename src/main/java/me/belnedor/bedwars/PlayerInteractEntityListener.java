package me.belnedor.bedwars;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class PlayerInteractEntityListener implements Listener {

    Game game;

    public PlayerInteractEntityListener(Game game){

        this.game = game;

    }

    /**
     * Opens the item shop or the team's upgrades for a right-click on their villagers in the game
     * world; cancelled so no trading screen opens.
     */
    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event){

        Player player = event.getPlayer();
        // Null for an entity without a custom name. Such clicks are passed over below.
        String villagerName = event.getRightClicked().getCustomName();

        if (!player.getWorld().equals(game.getWorld()) || villagerName == null)
            return;

        // The colour code is part of the name. A villager with the same words in another colour,
        // or none, is not treated as a shop.
        if (villagerName.equals(ChatColor.AQUA + "ITEM SHOP")) {
            // Cancelling keeps the vanilla trading screen from opening over the shop menu.
            event.setCancelled(true);
            Shop.quickBuy(player);
        } else if (villagerName.equals(ChatColor.AQUA + "TEAM UPGRADES")) {
            event.setCancelled(true);
            TeamUpgrade.menu(player, game.getPlayerTeam(player));
        }

    }

}
