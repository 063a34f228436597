package dev.util;

import java.util.HashMap;

/**
 * A two-way map: besides the key to value lookup it finds the key of a value.
 */
public class NameTable extends HashMap {

    protected HashMap fKeys = new HashMap();

    public Object put(Object key, Object value) {
        Object old = super.put(key, value);
        // The old value's reverse entry is dropped only if it still points to this key. A value
        // stored under two keys maps back to the key put last.
        if (old != null && key.equals(fKeys.get(old))) fKeys.remove(old);
        fKeys.put(value, key);
        return old;
    }

    /** Returns the key the value is stored under, or null. */
    public Object getKey(Object value) {
        return fKeys.get(value);
    }
}
