// Stand-in for the Bukkit API (stubs/): world difficulty.
package org.bukkit;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
