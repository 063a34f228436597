package dev.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Properties helpers.
 */
public class PropertyUtils {

    protected static Map defaults = new HashMap();

    /** Registers a set of default properties under the given name. */
    public static void setDefault(Properties properties, String name) {
        // Setting a second set under the same name replaces the first.
        defaults.put(name, properties);
    }
}
