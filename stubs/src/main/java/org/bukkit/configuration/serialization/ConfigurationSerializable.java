// Stand-in for the Bukkit API (stubs/): an object that can be stored in a configuration, written for this plugin's callers.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

    Map<String, Object> serialize();
}
