// Stand-in for the Bukkit API (stubs/): a human entity's food level changes.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {
    private final HumanEntity entity;
    /**
     * No getFoodLevel here, unlike Bukkit.
     */
    private final int level;

    public FoodLevelChangeEvent(HumanEntity entity, int level) {
        this.entity = entity;
        this.level = level;
    }

    public HumanEntity getEntity() {
        return entity;
    }
}
