package com.jp.protection.priv.products;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one digest build: its target and the archives whose entries are read from another place.
 */
public class DigestBuildConfig
{
    /**
     * Moves the entries of an archive to a new parent archive or folder.
     */
    public static class ParentMapEntry
    {
        protected String newParent;

        /**
         * newParent names either an archive or a folder.
         */
        public ParentMapEntry(String newParent)
        {
            this.newParent = newParent;
        }

        public String getNewParent()
        {
            return newParent;
        }
    }

    protected String targetName;
    protected int targetType;
    /**
     * Keys are archive names and values are ParentMapEntry objects; the getter returns this map
     * itself, so changes made through it are kept.
     */
    protected Map parentMapEntries = new HashMap();

    public String getTargetName()
    {
        return targetName;
    }

    /**
     * @return the target type; 1 is a file.
     */
    public int getTargetType()
    {
        return targetType;
    }

    /**
     * @return archive name to {@link ParentMapEntry}.
     */
    public Map getParentMapEntries()
    {
        return parentMapEntries;
    }
}
