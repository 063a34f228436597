package com.jp.protection.pub;

/**
 * An output listener to extend; subclasses implement outputChanged.
 */
public abstract class OutputAdapter implements OutputListener
{
    /**
     * Fixed at construction; there is no setter.
     */
    protected boolean temporary;

    /**
     * @param temporary if true the target removes this listener after one change.
     */
    public OutputAdapter(boolean temporary)
    {
        this.temporary = temporary;
    }

    public boolean isTemporary()
    {
        return temporary;
    }
}
