// Stand-in for the Bukkit API (stubs/): an RGB colour.
package org.bukkit;

public final class Color {
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color fromRGB(int rgb) {
        // No 24-bit range check here, unlike Bukkit.
        return new Color(rgb);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }
}
