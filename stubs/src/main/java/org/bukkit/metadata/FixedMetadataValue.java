// Stand-in for the Bukkit API (stubs/): a fixed metadata value.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue implements MetadataValue {
    private final JavaPlugin owner;
    private final Object value;

    public FixedMetadataValue(JavaPlugin owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public String asString() {
        return value == null ? "" : value.toString();
    }
}
