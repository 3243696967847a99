// Stand-in for the Bukkit API (stubs/): a world. It is air but for the blocks set in it, which it writes to blocks.txt in its
// folder when it is new and as they change, and reads back when it is made, so a copy of the folder is a copy of its blocks.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Bed;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class World {
    private final String name;
    private final File folder;
    private final Map<String, BlockData> blocks = new HashMap<>();
    private final Map<String, Map<String, MetadataValue>> metadata = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    private Difficulty difficulty = Difficulty.PEACEFUL;

    World(String name, File folder) {
        this.name = name;
        this.folder = folder;
        folder.mkdirs();
        try {
            File file = blocksFile();
            if (!file.exists()) {
                Files.createFile(file.toPath()); // a new world is saved at once, as on a server
            } else {
                for (String line : Files.readAllLines(file.toPath())) {
                    String[] p = line.trim().split(" ");
                    if (p.length < 4) continue;
                    BlockData data = Material.valueOf(p[3]).createBlockData();
                    if (data instanceof Bed && p.length == 6) {
                        ((Bed) data).setFacing(BlockFace.valueOf(p[4]));
                        ((Bed) data).setPart(Bed.Part.valueOf(p[5]));
                    }
                    blocks.put(p[0] + " " + p[1] + " " + p[2], data);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File blocksFile() {
        return new File(folder, "blocks.txt");
    }

    public String getName() {
        return name;
    }

    public File getWorldFolder() {
        return folder;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** Called by Block: the data at a position, air where nothing is set. */
    public BlockData getBlockData(int x, int y, int z) {
        BlockData data = blocks.get(x + " " + y + " " + z);
        return data == null ? Material.AIR.createBlockData() : data.clone();
    }

    /** Called by Block: sets the data at a position and writes the world's blocks file. */
    public void setBlockData(int x, int y, int z, BlockData data) {
        if (data.getMaterial() == Material.AIR) {
            blocks.remove(x + " " + y + " " + z);
        } else {
            blocks.put(x + " " + y + " " + z, data.clone());
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, BlockData> entry : blocks.entrySet()) {
            out.append(entry.getKey()).append(' ').append(entry.getValue().getAsString()).append('\n');
        }
        try {
            Files.writeString(blocksFile().toPath(), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Called by Block. Metadata is kept in memory only, and is gone when the world is unloaded. */
    public void setBlockMetadata(Block block, String key, MetadataValue value) {
        // One value per key here; Bukkit keeps one for each owning plugin.
        metadata.computeIfAbsent(block.getX() + " " + block.getY() + " " + block.getZ(), k -> new HashMap<>()).put(key, value);
    }

    /** Called by Block. */
    public List<MetadataValue> getBlockMetadata(Block block, String key) {
        List<MetadataValue> values = new ArrayList<>();
        Map<String, MetadataValue> map = metadata.get(block.getX() + " " + block.getY() + " " + block.getZ());
        if (map != null && map.containsKey(key)) values.add(map.get(key));
        return values;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity;
        switch (type) {
            case VILLAGER: entity = new Villager(location); break;
            case IRON_GOLEM: entity = new IronGolem(location); break;
            case ARMOR_STAND: entity = new ArmorStand(location); break;
            case SILVERFISH: entity = new LivingEntity(type, location); break;
            case FIREBALL: entity = new Fireball(location); break;
            case SNOWBALL: case EGG: case ARROW: entity = new Projectile(type, location); break;
            case PLAYER: throw new IllegalArgumentException("Players are not spawned");
            default: entity = new Entity(type, location);
        }
        return addEntity(entity);
    }

    /** Places a made entity in this world (spawnEntity, dropItem, launchProjectile). */
    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    /** Called by Entity.remove and Entity.teleport. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public Item dropItem(Location location, ItemStack item) {
        return addEntity(new Item(location, item));
    }

    /** The entities in this world, its players included, as a copy. */
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(getPlayers());
        return all;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (player.getWorld() == this) players.add(player);
        }
        return players;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule, value);
        return true;
    }
}
