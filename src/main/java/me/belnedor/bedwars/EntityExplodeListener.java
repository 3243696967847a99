/*
 * Keeps explosions in the game's world from breaking map blocks, beds and glass. Blocks without
 * "bwBlock" metadata, blocks tagged "bed", and blocks whose material name ends in GLASS are taken
 * out of the event's block list. Only the other tagged blocks are destroyed.
 */
package me.belnedor.bedwars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.metadata.MetadataValue;

public class EntityExplodeListener implements Listener {

    Game game;
    List<MetadataValue> valuesBlock;
    /**
     * Scratch list reused across events and cleared at the start of each one. Blocks are collected
     * first and removed afterwards, so blockList is not changed while it is being looped over.
     */
    ArrayList<Block> blocks;

    public EntityExplodeListener(Game game){

        this.game = game;
        this.blocks = new ArrayList<>();

    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event){

        if (event.getLocation().getWorld().equals(game.getWorld())){

            blocks.clear();

            //protect map blocks, beds and glass from explosions
            for(Block block : event.blockList()) {

                // An empty list means the block has no bwBlock tag and counts as a map block.
                valuesBlock = block.getMetadata("bwBlock");

                if (valuesBlock.isEmpty() || valuesBlock.get(0).asString().equals("bed") || block.getType().toString().endsWith("GLASS")) {

                    blocks.add(block);

                }

            }

            for(Block blockRemove : blocks){

                event.blockList().remove(blockRemove);

            }

        }

    }

}
