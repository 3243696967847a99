// Stand-in for the Bukkit API (stubs/): sound categories.
package org.bukkit;

public enum SoundCategory {
    PLAYERS, BLOCKS
}
