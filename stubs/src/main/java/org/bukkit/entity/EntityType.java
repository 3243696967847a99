// Stand-in for the Bukkit API (stubs/): the entity types this plugin spawns or checks.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, VILLAGER, IRON_GOLEM, ARMOR_STAND, PRIMED_TNT, SILVERFISH, DROPPED_ITEM, FIREBALL, SNOWBALL, EGG, ARROW
}
