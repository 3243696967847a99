// Stand-in for the Bukkit API (stubs/): a vector, of which the plugin uses x and z.
package org.bukkit.util;

public class Vector {
    private double x;
    private double z;

    public Vector() {
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public Vector setX(double x) {
        this.x = x;
        return this;
    }

    public Vector setZ(double z) {
        this.z = z;
        return this;
    }
}
