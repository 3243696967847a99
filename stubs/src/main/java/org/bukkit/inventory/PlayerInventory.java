// Stand-in for the Bukkit API (stubs/): a player's inventory: 36 slots, then boots, leggings, chestplate and helmet
// in slots 36 to 39.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory implements EntityEquipment {
    public PlayerInventory() {
        // No off-hand slot here; Bukkit's player inventory has one.
        super(40, "Crafting");
    }

    @Override
    protected int getStorageSize() {
        return 36;
    }

    /** Boots, leggings, chestplate, helmet. */
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(getContents(), 36, 40);
    }

    public ItemStack getBoots() {
        return getItem(36);
    }

    public ItemStack getLeggings() {
        return getItem(37);
    }

    public ItemStack getChestplate() {
        return getItem(38);
    }

    @Override
    public void setBoots(ItemStack boots) {
        setItem(36, boots);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        setItem(37, leggings);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        setItem(38, chestplate);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        setItem(39, helmet);
    }
}
