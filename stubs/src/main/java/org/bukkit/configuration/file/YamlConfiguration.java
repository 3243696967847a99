// Stand-in for the Bukkit API (stubs/): a configuration read from and written to YAML, written for this plugin's callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            e.printStackTrace();
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Comments in the file are dropped; Bukkit, with its default options, keeps them and
            // writes them back on save.
            Object data = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
            if (data instanceof Map<?, ?> values) {
                for (Map.Entry<?, ?> entry : values.entrySet()) {
                    config.set(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new YamlConfiguration();
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        Map<?, ?> data = (Map<?, ?>) toYaml(this);
        String text = data.isEmpty() ? "" : new Yaml(options).dump(data);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> values) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                map.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
            }
            Object object = ConfigurationSerialization.deserializeObject(map);
            return object != null ? object : map;
        }
        if (value instanceof List<?> values) {
            List<Object> list = new ArrayList<>();
            for (Object element : values) {
                list.add(fromYaml(element));
            }
            return list;
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSection section) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : section.getKeys(false)) {
                map.put(key, toYaml(section.get(key)));
            }
            return map;
        }
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            // Always the class name here; Bukkit writes the alias that a class declares through
            // @SerializableAs.
            map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, serializable.getClass().getName());
            for (Map.Entry<String, Object> entry : serializable.serialize().entrySet()) {
                map.put(entry.getKey(), toYaml(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Map<?, ?> values) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                map.put(String.valueOf(entry.getKey()), toYaml(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List<?> values) {
            List<Object> list = new ArrayList<>();
            for (Object element : values) {
                list.add(toYaml(element));
            }
            return list;
        }
        return value;
    }
}
