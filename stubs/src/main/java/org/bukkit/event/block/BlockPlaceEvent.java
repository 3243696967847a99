// Stand-in for the Bukkit API (stubs/): a player places a block from the stack in hand.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Holds only the placed block, stack and player; Bukkit's event also gives getBlockAgainst and
 * canBuild.
 */
public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block placed;
    private final ItemStack itemInHand;
    private final Player player;

    public BlockPlaceEvent(Block placed, ItemStack itemInHand, Player player) {
        this.placed = placed;
        this.itemInHand = itemInHand;
        this.player = player;
    }

    public Block getBlock() {
        return placed;
    }

    public Block getBlockPlaced() {
        return placed;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public Player getPlayer() {
        return player;
    }
}
