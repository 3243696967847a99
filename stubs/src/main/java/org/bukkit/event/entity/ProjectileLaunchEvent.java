// Stand-in for the Bukkit API (stubs/): a projectile is launched.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

/**
 * Not Cancellable here, unlike Bukkit's launch event.
 */
public class ProjectileLaunchEvent extends Event {
    private final Projectile projectile;

    public ProjectileLaunchEvent(Projectile projectile) {
        this.projectile = projectile;
    }

    public Projectile getEntity() {
        return projectile;
    }

    public EntityType getEntityType() {
        return projectile.getType();
    }
}
