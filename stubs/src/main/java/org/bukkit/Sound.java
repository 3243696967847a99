// Stand-in for the Bukkit API (stubs/): the sounds this plugin plays.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_ENDER_DRAGON_DEATH, ENTITY_ENDER_DRAGON_GROWL, ENTITY_LIGHTNING_BOLT_IMPACT
}
