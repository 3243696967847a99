// Stand-in for the Bukkit API (stubs/): a copy of a block's data that update() writes back.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class BlockState {
    private final Block block;
    private BlockData data;

    public BlockState(Block block) {
        this.block = block;
        this.data = block.getBlockData().clone();
    }

    public Block getBlock() {
        return block;
    }

    public Material getType() {
        return data.getMaterial();
    }

    public void setType(Material type) {
        data = type.createBlockData();
    }

    public BlockData getBlockData() {
        return data.clone();
    }

    public void setBlockData(BlockData data) {
        this.data = data.clone();
    }

    /**
     * Ignores both flags; Bukkit, without force, fails if the block type changed.
     */
    public boolean update(boolean force, boolean applyPhysics) {
        block.setBlockData(data);
        return true;
    }
}
