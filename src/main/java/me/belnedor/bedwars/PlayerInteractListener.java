/*
 * Takes over the right-click use of two named shop items inside the game's world. A fire charge
 * named Fireball launches a fireball from the player. A ghast spawn egg named Dream Defender, used
 * on a block, adds a new DreamDefender for the player's team to the game's golem list. Either use
 * cancels the event and takes one item from the held stack.
 */
package me.belnedor.bedwars;

import org.bukkit.Material;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractListener implements Listener {

    Game game;

    public PlayerInteractListener(Game game){

        this.game = game;

    }

    /**
     * Uses the shop's Fireball and Dream Defender in the game world instead of their vanilla use.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event){

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        if (!player.getWorld().equals(game.getWorld()) || item == null)
            return;

        // Left clicks and physical actions such as treading on a pressure plate fall through here,
        // so only right clicks spend an item.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;

        String itemName = item.getItemMeta().getDisplayName();

        if (item.getType().equals(Material.FIRE_CHARGE) && "Fireball".equals(itemName)) {
            event.setCancelled(true);
            item.setAmount(item.getAmount() - 1);
            player.launchProjectile(Fireball.class);
        } else if (item.getType().equals(Material.GHAST_SPAWN_EGG) && "Dream Defender".equals(itemName) && event.getClickedBlock() != null) {
            event.setCancelled(true);
            item.setAmount(item.getAmount() - 1);
            // The defender goes in the block beside the clicked one on the clicked face; clicking
            // the top of a floor block puts it one block above that block.
            game.getGolems().add(new DreamDefender(game.getPlayerTeam(player), game,
                    event.getClickedBlock().getRelative(event.getBlockFace()).getLocation()));
        }

    }

}
