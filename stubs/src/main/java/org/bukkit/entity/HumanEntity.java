// Stand-in for the Bukkit API (stubs/): a human entity: the one who clicks in an inventory or gets hungry.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {
    public HumanEntity(Location location) {
        super(EntityType.PLAYER, location);
    }
}
