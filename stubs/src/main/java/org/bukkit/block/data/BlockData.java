// Stand-in for the Bukkit API (stubs/): the data of a block: its material.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData implements Cloneable {
    private final Material material;

    public BlockData(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    /** The data as World keeps it in its blocks file. */
    public String getAsString() {
        // Bukkit gives the namespaced form, as minecraft:stone, instead.
        return material.name();
    }

    @Override
    public BlockData clone() {
        try {
            return (BlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
