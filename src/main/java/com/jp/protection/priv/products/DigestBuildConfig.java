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

        public ParentMapEntry()
        {
        }

        public ParentMapEntry(String newParent)
        {
            this.newParent = newParent;
        }

        public String getNewParent()
        {
            return newParent;
        }

        public void setNewParent(String newParent)
        {
            this.newParent = newParent;
        }
    }

    protected String targetName;
    protected int targetType;
    protected Map parentMapEntries = new HashMap();

    public String getTargetName()
    {
        return targetName;
    }

    public void setTargetName(String targetName)
    {
        this.targetName = targetName;
    }

    /**
     * @return the target type; 1 is a file.
     */
    public int getTargetType()
    {
        return targetType;
    }

    public void setTargetType(int targetType)
    {
        this.targetType = targetType;
    }

    /**
     * @return archive name to {@link ParentMapEntry}.
     */
    public Map getParentMapEntries()
    {
        return parentMapEntries;
    }

    public void setParentMapEntries(Map parentMapEntries)
    {
        this.parentMapEntries = parentMapEntries;
    }
}
