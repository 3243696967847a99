// Stand-in for the Bukkit API (stubs/): a dropped item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super(EntityType.DROPPED_ITEM, location);
        // Bukkit's getItemStack gives a live mirror, so edits there reach the item; here they
        // don't.
        this.stack = stack.clone();
    }

    public ItemStack getItemStack() {
        return stack.clone();
    }
}
