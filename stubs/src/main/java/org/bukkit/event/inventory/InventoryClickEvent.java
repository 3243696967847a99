// Stand-in for the Bukkit API (stubs/): a player clicks a slot of the open view. The raw slot counts the top
// inventory's slots first, then the player's own slots below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

/**
 * Lacks Bukkit's getSlot and getCurrentItem.
 */
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final InventoryType.SlotType slotType;
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType slotType, int rawSlot) {
        this.view = view;
        this.slotType = slotType;
        this.rawSlot = rawSlot;
    }

    public InventoryView getView() {
        return view;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public int getRawSlot() {
        return rawSlot;
    }
}
