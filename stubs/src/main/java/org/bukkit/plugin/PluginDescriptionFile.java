// Stand-in for the Bukkit API (stubs/): a plugin's plugin.yml: name, version, main class, commands and permissions.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        this.yaml = new Yaml().load(stream);
    }

    public String getName() {
        // A missing key gives "null"; Bukkit rejects a plugin.yml without name, version or main.
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    /** Each command's name with its entries (aliases, usage, ...). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = yaml.get("commands");
        return commands == null ? Collections.emptyMap() : (Map<String, Map<String, Object>>) commands;
    }

    /** Each permission's name with its entries (default, description, ...). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getPermissions() {
        Object permissions = yaml.get("permissions");
        return permissions == null ? Collections.emptyMap() : (Map<String, Map<String, Object>>) permissions;
    }
}
