// Stand-in for the Bukkit API (stubs/): a thrown or shot entity and who shot it.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
    private Object shooter;

    public Projectile(EntityType type, Location location) {
        super(type, location);
    }

    public Object getShooter() {
        return shooter;
    }

    public void setShooter(Object shooter) {
        this.shooter = shooter;
    }
}
