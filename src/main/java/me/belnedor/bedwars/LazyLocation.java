/*
 * Holds a position as a world name plus coordinates and facing, and builds a Bukkit Location only
 * when asked. It writes itself to a map and reads itself back through ConfigurationSerializable,
 * so it can be stored in game files.
 */
package me.belnedor.bedwars;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * A location kept in game files by its world's name. The world is looked up each time, since the
 * arena world is unloaded and made anew at every reset.
 */
public class LazyLocation implements ConfigurationSerializable {

    private String world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    /**
     * Reads the world's name at once, so a location whose world is null throws here.
     */
    public LazyLocation(Location loc) {
        this(loc.getWorld().getName(), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
    }

    private LazyLocation(String world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Bukkit.getWorld gives null when no world of that name is loaded; toLocation then builds a
     * Location with no world.
     */
    public World getWorld() {
        return Bukkit.getWorld(world);
    }

    public Location toLocation() {
        return new Location(getWorld(), x, y, z, yaw, pitch);
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("world", world);
        map.put("x", x);
        map.put("y", y);
        map.put("z", z);
        // Yaw and pitch are written as doubles; deserialize reads every value through Number, so
        // whole numbers loaded back as Integer work too.
        map.put("yaw", (double) yaw);
        map.put("pitch", (double) pitch);
        return map;
    }

    /**
     * A missing coordinate or angle key throws NullPointerException on unboxing, while a missing
     * world key only leaves the name null.
     */
    public static LazyLocation deserialize(Map<String, Object> map) {
        return new LazyLocation((String) map.get("world"), ((Number) map.get("x")).doubleValue(),
                ((Number) map.get("y")).doubleValue(), ((Number) map.get("z")).doubleValue(),
                ((Number) map.get("yaw")).floatValue(), ((Number) map.get("pitch")).floatValue());
    }

}
