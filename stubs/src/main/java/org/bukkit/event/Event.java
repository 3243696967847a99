// Stand-in for the Bukkit API (stubs/): the base of every event; PluginManager.callEvent hands it to the listeners.
package org.bukkit.event;

public abstract class Event {
}
