package me.belnedor.bedwars;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.format.DateTimeFormatter;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Static helpers shared by the game classes.
 */
public class Utils {

    /**
     * The sidebar clock, minutes:seconds; the game time stays under an hour.
     */
    static DateTimeFormatter gameTimeFormat = DateTimeFormatter.ofPattern("m:ss");

    /**
     * The four horizontal faces, where the other half of a bed can be.
     */
    static BlockFace[] directions = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};

    /**
     * Keeps a villager standing for good.
     */
    static PotionEffect slowness = new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 10, false, false);

    /**
     * Copies a folder tree into another, overwriting files that are already there.
     */
    public static void copyFolder(File source, File destination) throws IOException {
        Path from = source.toPath();
        Path to = destination.toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists a folder before its contents, so each directory exists before its
            // files are copied into it. The first path walked is source itself, which maps onto
            // destination.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // The relative path is resolved as a string, so source and destination may lie on
                // different file systems.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFiles(File file) {
        // For a plain file listFiles gives null, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                deleteFiles(child);
        }
        // Children go first, because a folder can only be deleted once it is empty.
        file.delete();
    }

    /**
     * MAGENTA and PINK share LIGHT_PURPLE, and ORANGE and BROWN share GOLD. BLACK, and any dye not
     * listed, gives BLACK.
     */
    public static ChatColor getChatColor(DyeColor color) {
        switch (color) {
            case WHITE: return ChatColor.WHITE;
            case ORANGE: return ChatColor.GOLD;
            case MAGENTA: return ChatColor.LIGHT_PURPLE;
            case LIGHT_BLUE: return ChatColor.AQUA;
            case YELLOW: return ChatColor.YELLOW;
            case LIME: return ChatColor.GREEN;
            case PINK: return ChatColor.LIGHT_PURPLE;
            case GRAY: return ChatColor.DARK_GRAY;
            case LIGHT_GRAY: return ChatColor.GRAY;
            case CYAN: return ChatColor.DARK_AQUA;
            case PURPLE: return ChatColor.DARK_PURPLE;
            case BLUE: return ChatColor.BLUE;
            case BROWN: return ChatColor.GOLD;
            case GREEN: return ChatColor.DARK_GREEN;
            case RED: return ChatColor.RED;
            default: return ChatColor.BLACK;
        }
    }

    /**
     * The running server's version package, such as v1_16_R3, from its class's package name.
     */
    private static String version() {
        // Index 3 is the part after org.bukkit.craftbukkit. A server class in a package with fewer
        // parts throws ArrayIndexOutOfBoundsException.
        return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
    }

    public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
        // For example, Packet becomes net.minecraft.server.v1_16_R3.Packet on a v1_16_R3 server.
        return Class.forName("net.minecraft.server." + version() + "." + name);
    }

    public static Class<?> getCraftbukkitClass(String name) throws ClassNotFoundException {
        return Class.forName("org.bukkit.craftbukkit." + version() + "." + name);
    }

    /**
     * Sends a packet to one player through the player's connection.
     */
    public static void sendPacket(Player player, Object packet) throws ReflectiveOperationException {
        // Everything goes through reflection. getHandle, playerConnection and sendPacket must
        // exist under these names on the running server, or a ReflectiveOperationException is
        // thrown.
        Object handle = player.getClass().getMethod("getHandle").invoke(player);
        Object connection = handle.getClass().getField("playerConnection").get(handle);
        connection.getClass().getMethod("sendPacket", getNMSClass("Packet")).invoke(connection, packet);
    }

}
