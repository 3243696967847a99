// Stand-in for the Bukkit API (stubs/): an iron golem and its target.
package org.bukkit.entity;

import org.bukkit.Location;

public class IronGolem extends LivingEntity {
    private LivingEntity target;

    public IronGolem(Location location) {
        super(EntityType.IRON_GOLEM, location);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
