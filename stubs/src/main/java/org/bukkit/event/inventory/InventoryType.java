// Stand-in for the Bukkit API (stubs/): inventory slot types.
package org.bukkit.event.inventory;

/**
 * Bukkit has many more types and slot types.
 */
public enum InventoryType {
    CHEST, PLAYER;

    public enum SlotType {
        ARMOR, CONTAINER, QUICKBAR, OUTSIDE
    }
}
