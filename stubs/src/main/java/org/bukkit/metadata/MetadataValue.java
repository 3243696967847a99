// Stand-in for the Bukkit API (stubs/): a value a plugin attaches to a block.
package org.bukkit.metadata;

public interface MetadataValue {
    String asString();
}
