// Stand-in for the Bukkit API (stubs/): a task that the server's tick counter runs: once after a delay, or every period
// ticks after it (20 ticks a second).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long nextRun = -1;
    private long period = -1;
    private boolean cancelled;

    /**
     * The plugin goes unused here, while Bukkit rejects a null or disabled plugin.
     */
    public BukkitRunnable runTaskLater(JavaPlugin plugin, long delay) {
        return schedule(delay, -1);
    }

    public BukkitRunnable runTaskTimer(JavaPlugin plugin, long delay, long period) {
        return schedule(delay, period);
    }

    private BukkitRunnable schedule(long delay, long period) {
        if (nextRun >= 0) throw new IllegalStateException("Already scheduled");
        this.nextRun = Bukkit.getServer().getCurrentTick() + Math.max(1, delay);
        this.period = period;
        Bukkit.getServer().schedule(this);
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Called by the server at each tick: runs the task when it is due; false once it is done. */
    public boolean tick(long currentTick) {
        if (!cancelled && currentTick >= nextRun) {
            try {
                run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (period > 0) {
                nextRun = currentTick + period;
            } else {
                cancelled = true;
            }
        }
        return !cancelled;
    }
}
