// Stand-in for the Bukkit API (stubs/): the potion effect types this plugin uses.
package org.bukkit.potion;

/**
 * Only nine types exist in this stub, each named in lowercase; Bukkit's getName gives upper-case
 * names, and its toString adds brackets.
 */
public final class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("speed");
    public static final PotionEffectType SLOW = new PotionEffectType("slowness");
    public static final PotionEffectType FAST_DIGGING = new PotionEffectType("haste");
    public static final PotionEffectType SLOW_DIGGING = new PotionEffectType("mining_fatigue");
    public static final PotionEffectType JUMP = new PotionEffectType("jump_boost");
    public static final PotionEffectType REGENERATION = new PotionEffectType("regeneration");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("invisibility");
    public static final PotionEffectType BLINDNESS = new PotionEffectType("blindness");
    public static final PotionEffectType ABSORPTION = new PotionEffectType("absorption");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
