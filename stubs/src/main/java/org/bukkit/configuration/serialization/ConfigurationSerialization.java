// Stand-in for the Bukkit API (stubs/): the registry that turns stored maps back into objects, written for this plugin's callers.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSerialization {

    public static final String SERIALIZED_TYPE_KEY = "==";

    private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new HashMap<>();

    private ConfigurationSerialization() {
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        classes.put(clazz.getName(), clazz);
    }

    /** Returns the object a map stands for, or null when it has no "==" key naming a registered class. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Class<? extends ConfigurationSerializable> clazz = classes.get(String.valueOf(args.get(SERIALIZED_TYPE_KEY)));
        // An absent or unregistered "==" gives null here; Bukkit throws IllegalArgumentException.
        if (clazz == null) {
            return null;
        }
        Map<String, Object> values = new LinkedHashMap<>(args);
        values.remove(SERIALIZED_TYPE_KEY);
        try {
            for (String name : new String[] {"deserialize", "valueOf"}) {
                Method method = findMethod(clazz, name);
                if (method != null) {
                    return clazz.cast(method.invoke(null, values));
                }
            }
            Constructor<? extends ConfigurationSerializable> constructor = clazz.getConstructor(Map.class);
            return constructor.newInstance(values);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e);
        }
    }

    private static Method findMethod(Class<?> clazz, String name) {
        try {
            Method method = clazz.getMethod(name, Map.class);
            if (Modifier.isStatic(method.getModifiers()) && clazz.isAssignableFrom(method.getReturnType())) {
                return method;
            }
        } catch (NoSuchMethodException e) {
            // not there; try the next way
        }
        return null;
    }
}
