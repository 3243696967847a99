// Stand-in for the Bukkit API (stubs/): the enchantments this plugin gives.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment DAMAGE_ALL = new Enchantment("sharpness");
    public static final Enchantment DIG_SPEED = new Enchantment("efficiency");
    public static final Enchantment KNOCKBACK = new Enchantment("knockback");
    public static final Enchantment ARROW_DAMAGE = new Enchantment("power");
    public static final Enchantment ARROW_KNOCKBACK = new Enchantment("punch");
    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("protection");

    /**
     * A bare name; Bukkit keys are namespaced keys such as minecraft:sharpness.
     */
    private final String key;

    private Enchantment(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
