package me.belnedor.bedwars;

import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

/**
 * The villager in the lobby that players right-click to join a game. Its name shows the game's
 * state.
 */
public class LobbyEntity {

    private Game game;
    private String name;
    private Villager villager;

    LobbyEntity(Game game, LazyLocation location, String name) {
        this.game = game;
        this.name = name;

        // Kept in place like the shop villagers.
        this.villager = (Villager) location.getWorld().spawnEntity(location.toLocation(), EntityType.VILLAGER);
        this.villager.setCustomNameVisible(true);
        // The endless slowness keeps it on its spot. Being invulnerable and not collidable means
        // players can neither kill it nor push it away.
        this.villager.addPotionEffect(Utils.slowness);
        this.villager.setCanPickupItems(false);
        this.villager.setInvulnerable(true);
        this.villager.setCollidable(false);
        updateStatus();
    }

    public Villager getVillager() {
        return villager;
    }

    /**
     * The name is never refreshed on its own, so this must be called again after each change of
     * state. A game named Arena in QUEUE shows "Arena - QUEUE" once the colours are stripped.
     */
    public void updateStatus() {
        villager.setCustomName(ChatColor.AQUA + name + ChatColor.WHITE + " - " + ChatColor.YELLOW + game.getState());
    }

    public void remove() {
        villager.remove();
    }

}
