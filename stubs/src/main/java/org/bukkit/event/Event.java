// Stand-in for the Bukkit API (stubs/): the base of every event; PluginManager.callEvent hands it to the listeners.
package org.bukkit.event;

public abstract class Event {
    /**
     * Unlike Bukkit, every event here has the flag, cancellable or not.
     */
    private boolean cancelled;

    /** For the events that implement Cancellable. */
    public boolean isCancelled() {
        return cancelled;
    }

    /** For the events that implement Cancellable. */
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
