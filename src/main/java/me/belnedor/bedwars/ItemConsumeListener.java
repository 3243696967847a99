/*
 * Puts a player who drinks a milk bucket named exactly "Magic Milk" in the game's world into the
 * game's magic-milk collection. It then takes the player out again 600 ticks later on the plugin's
 * scheduler. The Game passed in supplies both the world and the collection.
 */
package me.belnedor.bedwars;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ItemConsumeListener implements Listener {

    Game game;

    public ItemConsumeListener(Game game){

        this.game = game;

    }

    /**
     * Magic Milk keeps the drinker from setting off traps for 30 seconds (600 ticks).
     */
    @EventHandler
    public void onItemConsume(PlayerItemConsumeEvent event){

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // The world check comes first, so a drink in any other world leaves the collection
        // untouched; the name test is an exact string match, so colour codes in the display name
        // make it fail.
        if (player.getWorld().equals(game.getWorld()) && item.getType().equals(Material.MILK_BUCKET)
                && "Magic Milk".equals(item.getItemMeta().getDisplayName())) {

            game.getMagicMilk().add(player);

            // Each drink schedules its own removal task, independent of any task an earlier drink
            // started.
            new BukkitRunnable() {
                @Override
                public void run() {
                    game.getMagicMilk().remove(player);
                }
            }.runTaskLater(Main.getPlugin(), 600);

        }

    }

}
