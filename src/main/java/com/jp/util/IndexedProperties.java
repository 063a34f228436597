package com.jp.util;

import java.util.Properties;

/**
 * Numbered entries in flat properties: the count under the count key, and each entry's values under
 * "countKey.index.subKey".
 */
public class IndexedProperties
{
    protected Properties properties;
    protected String countKey;
    /**
     * The index starts at 0 until setIndex and is not checked against the count.
     */
    protected int index;

    public IndexedProperties(Properties properties)
    {
        this.properties = properties;
    }

    public void setCountKey(String countKey)
    {
        this.countKey = countKey;
    }

    public void setCount(int count)
    {
        // Setting the count neither adds nor removes entries; keys of higher indexes stay.
        properties.setProperty(countKey, String.valueOf(count));
    }

    /**
     * @return the number of entries, 0 if none is stored.
     */
    public int getCount()
    {
        String count = properties.getProperty(countKey);
        // Whitespace around the number is ignored; a non-numeric value throws
        // NumberFormatException.
        return count != null ? Integer.parseInt(count.trim()) : 0;
    }

    /**
     * Selects the entry that the following puts and gets work on.
     */
    public void setIndex(int index)
    {
        this.index = index;
    }

    public void putString(String subKey, String value)
    {
        properties.setProperty(key(subKey), value);
    }

    public String getString(String subKey)
    {
        return properties.getProperty(key(subKey));
    }

    protected String key(String subKey)
    {
        // e.g. count key "servers", index 2 and sub key "host" give "servers.2.host".
        return countKey + '.' + index + '.' + subKey;
    }
}
