// Stand-in for the Bukkit API (stubs/): a stack of items with its meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** The old form with a damage value and a data byte, which this stand-in does not keep. */
    public ItemStack(Material type, int amount, short damage, Byte data) {
        this(type, amount);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy of the meta, made for the material when the stack has none yet. */
    public ItemMeta getItemMeta() {
        return meta == null ? ItemMeta.forType(type) : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true here; Bukkit gives false when the meta cannot apply.
        return true;
    }

    /** Same type and meta, whatever the amounts. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && Objects.equals(getItemMeta(), other.getItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount);
    }

    @Override
    public String toString() {
        String name = meta != null && meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "";
        return amount + " " + type + name;
    }
}
