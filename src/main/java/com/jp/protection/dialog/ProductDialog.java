/*
 * Puts a lazily created ProductWizard behind the ProductPanel interface. The parent, output target
 * and product given at construction are held until getDialog first builds the wizard through
 * createDialog and hands it the product and target; later calls reuse that instance. The result,
 * icon and both page methods all go through getDialog, so whichever is called first creates the
 * wizard. Page descriptions come from a resource bundle loaded in a static block, with keys taken
 * from the strings table by index.
 */
package com.jp.protection.dialog;

import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProductPanel;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * ProductDialog
 */
public class ProductDialog implements ProductPanel
{
    /**
     * Resource bundle for the dialog texts.
     */
    static java.util.ResourceBundle bundle;

    /**
     * Loaded once when the class is initialized; a missing bundle throws MissingResourceException
     * and class setup fails.
     */
    static
    {
        bundle = ResourceBundle.getBundle(xorString(xorChars("")));
    }

    protected Component parent;
    protected ProductWizard dialog;
    protected ProductInfo product;
    protected OutputTarget context;
    /**
     * Filled by the static block at the end of the class. Static initializers run in textual
     * order, so that block runs after the bundle block.
     */
    private static final String[] strings;

    /**
     * Constructor
     */
    public ProductDialog
    (
        OutputTarget context,
        Component    parent,
        ProductInfo  product
    )
    {
        this.parent  = parent;
        this.context = context;
        this.product = product;
    }

    /**
     * Constructor
     *
     * @param parent the parent component.
     */
    public ProductDialog
    (
        OutputTarget context,
        Component    parent
    )
    {
        // The product stays null until setProduct is called.
        this.parent  = parent;
        this.context = context;
    }

    /**
     * Constructor
     *
     * @param context the output target.
     */
    public ProductDialog
    (
        OutputTarget context
    )
    {
        // Delegates with a null parent component.
        this(context, null);
    }

    /**
     * Get the product.
     *
     * @return the product.
     */
    public ProductInfo getProduct()
    {
        return product;
    }

    /**
     * Set the product.
     *
     * @param product the product.
     */
    public void setProduct
    (
        ProductInfo product
    )
    {
        this.product = product;

        // Only a wizard that already exists is updated; otherwise getDialog passes the product
        // when it creates one.
        if (dialog != null)
        {
            dialog.setProductInfo(this.product);
        }
    }

    /**
     * Get the dialog.
     *
     * @return the dialog.
     */
    public ProductWizard getDialog()
    {
        if (dialog == null)
        {
            // Built on first request. A subclass can override createDialog to supply another
            // wizard, and the product and target are handed over right after creation.
            this.dialog = createDialog();
            this.dialog.setProductInfo(product);
            this.dialog.setLicenseInfo(context);
        }

        return dialog;
    }

    /**
     * Get the result.
     *
     * @return the result.
     */
    public int getResult()
    {
        // The result is the wizard's current panel index.
        return getDialog().getPanelIndex();
    }

    /**
     * Set the result.
     *
     * @param result the result.
     */
    public void setResult
    (
        int result
    )
    {
        getDialog().setPanelIndex(result);
    }

    /**
     * Set the icon.
     *
     * @param icon the icon.
     */
     public void setIcon
     (
         Icon icon
     )
     {
         getDialog().setIcon(icon);
     }

    /**
     * Create the dialog.
     *
     * @return new dialog instance.
     */
    protected ProductWizard createDialog()
    {
        // The default wizard is parented to the component given at construction, which may be
        // null.
        return new ProductWizard(parent);
    }

    /**
     * Show the dialog.
     */
    public boolean showFirstPage
    (
        OutputTarget target
    )
    {
        // The description is set and the panel deactivated before showWizard, whose return value
        // becomes the result of this method.
        ProductWizard wizard = getDialog();

        wizard.setPanelDescription(bundle.getString(strings[0]));
        wizard.setPanelActive(false);
        return wizard.showWizard();
    }

    /**
     * Show the dialog.
     */
    public boolean showSecondPage
    (
        OutputTarget target
    )
    {
        ProductWizard wizard = getDialog();

        // Differs from showFirstPage only in the bundle key used for the description.
        wizard.setPanelDescription(bundle.getString(strings[1]));
        wizard.setPanelActive(false);
        return wizard.showWizard();
    }
    private static char[] xorChars(String str)
    {
        char[] chars = str.toCharArray();
        int len = chars.length;
        if (len < 2)
            if (len != 0)
                chars[0] ^= (char)0x27;
        return chars;
    }

    /**
     * Each character is XORed with a mask picked by its index modulo 5, after xorChars has changed
     * the input only if it is one character long.
     */
    private static String xorString(char[] chars)
    {
        for (int idx = 0;idx < chars.length;idx++) {
            int mask;
            switch (idx%5) {
                case 0: mask = (int)0x23; break;
                case 1: mask = (int)0x36; break;
                case 2: mask = (int)0x12; break;
                case 3: mask = (int)0x21; break;
                default: mask = (int)0x27; break;
            }
            chars[idx] ^= mask;
        }
        return new String(chars).intern();
    }
    static
    {
        strings = new String[] {
            "","",
        };
    }
}
