// Stand-in for the Bukkit API (stubs/): a thrown egg lands and may hatch.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;

public class PlayerEggThrowEvent extends PlayerEvent {
    /**
     * No getEgg here, unlike Bukkit.
     */
    private final Projectile egg;
    private boolean hatching;

    public PlayerEggThrowEvent(Player player, Projectile egg, boolean hatching) {
        super(player);
        this.egg = egg;
        this.hatching = hatching;
    }

    public boolean isHatching() {
        return hatching;
    }

    public void setHatching(boolean hatching) {
        this.hatching = hatching;
    }
}
