// Stand-in for the Bukkit API (stubs/): an inventory of slots. It hands out its own stacks, so changing one changes
// the inventory, and a stack whose amount is set to 0 or less empties its slot, as on a server.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A class here; Bukkit's Inventory is an interface.
 */
public class Inventory implements Iterable<ItemStack> {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    /** The title given at createInventory; the open view shows it. */
    public String getTitle() {
        return title;
    }

    /** The slots that addItem fills. */
    protected int getStorageSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        if (items[slot] != null && items[slot].getAmount() <= 0) items[slot] = null;
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        for (int slot = 0; slot < items.length; slot++) getItem(slot);
        return Arrays.copyOf(items, items.length);
    }

    /** Fills similar stacks up to their stack size, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // A null stack throws NullPointerException; Bukkit's addItem throws
            // IllegalArgumentException.
            int amount = stacks[i].getAmount();
            int max = stacks[i].getMaxStackSize();
            for (int slot = 0; slot < getStorageSize() && amount > 0; slot++) {
                ItemStack here = getItem(slot);
                if (here != null && here.isSimilar(stacks[i]) && here.getAmount() < max) {
                    int moved = Math.min(amount, max - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < getStorageSize() && amount > 0; slot++) {
                if (getItem(slot) == null) {
                    items[slot] = stacks[i].clone();
                    items[slot].setAmount(Math.min(amount, max));
                    amount -= items[slot].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = stacks[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    /** Whether the stacks similar to item hold at least amount in all. */
    public boolean containsAtLeast(ItemStack item, int amount) {
        int total = 0;
        for (ItemStack stack : getContents()) {
            if (stack != null && stack.isSimilar(item)) total += stack.getAmount();
        }
        return total >= amount;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(getContents()).iterator();
    }
}
