package com.jp.protection.pub;

/**
 * Lets the user install a licence when the licence reader has none it can use.
 */
public interface ProductPanel
{
    /**
     * @return true when the user installed a licence to the target
     */
    boolean showFirstPage(OutputTarget target);

    /**
     * @return true when the user installed a licence to the target
     */
    boolean showSecondPage(OutputTarget target);
}
