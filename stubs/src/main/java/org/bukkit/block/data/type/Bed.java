// Stand-in for the Bukkit API (stubs/): a bed half's data: its facing and which part it is.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class Bed extends BlockData {
    private BlockFace facing = BlockFace.NORTH;
    private Part part = Part.FOOT;

    public Bed(Material material) {
        super(material);
    }

    public BlockFace getFacing() {
        return facing;
    }

    public void setFacing(BlockFace facing) {
        this.facing = facing;
    }

    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    @Override
    public String getAsString() {
        // Bukkit writes these as bracketed properties, not space-separated.
        return super.getAsString() + " " + facing + " " + part;
    }

    public enum Part {
        HEAD, FOOT
    }
}
