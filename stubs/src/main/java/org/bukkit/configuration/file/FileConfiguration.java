// Stand-in for the Bukkit API (stubs/): a configuration that can be saved to a file, written for this plugin's callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    public abstract void save(File file) throws IOException;

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }
}
