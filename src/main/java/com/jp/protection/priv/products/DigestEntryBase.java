package com.jp.protection.priv.products;

/**
 * An entry of a product's digest: a file in an archive (type 0) or folder (type 1), or a file (type 2).
 */
public class DigestEntryBase implements Cloneable
{
    protected String archiveName;
    protected String entryName;
    protected int type;

    public String getArchiveName()
    {
        return archiveName;
    }

    public void setArchiveName(String archiveName)
    {
        this.archiveName = archiveName;
    }

    public String getEntryName()
    {
        return entryName;
    }

    public void setEntryName(String entryName)
    {
        this.entryName = entryName;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * The copy is shallow, but the fields are strings and an int, so the copy shares nothing that
     * can change.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Unreachable, because the class implements Cloneable.
            throw new InternalError(e.getMessage());
        }
    }
}
