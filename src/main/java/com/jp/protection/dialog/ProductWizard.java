/*
 * Concrete licensing wizard whose constructor adds three pages in a fixed order: a license-mode
 * page, a file-import page and an about page. Most accessors here pass straight through to the
 * license-mode page's header and option settings. configure sets the output target and the product
 * info, which also sets the window title and passes the product info to two of the pages. Showing
 * the wizard requires a license target and always starts on the license-mode page. The class-level
 * icon, keys and bundle are set up in a static block that uses a cached, reflectively loaded
 * class.
 */
package com.jp.protection.dialog;

import com.jp.protection.activation.base.AboutPanel;
import com.jp.protection.activation.base.FileImportPage;
import com.jp.protection.activation.base.LicenseModePage;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.ProductInfo;

import dev.gui.WindowHelper;
import dev.gui.ImageLoader;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ProductWizard extends LicensingWizard
{

    public ProductWizard(Component parent)
    {
        super(parent);
        // Pages are added after the superclass has been constructed. At this point no product info
        // is set, so addPage registers nothing; setProductInfo registers all pages later.
        initPanels();
        ((JPanel)getContentPane()).putClientProperty(properties[5], properties[4]);
    }

    public ProductWizard()
    {
        
        // A null parent gives the dialog JOptionPane's shared root frame as its owner.
        this(null);
    }

    public String getPanelTitle()
    {
        
        return settingsPanel.getHeaderTitle();
    }

    public void setPanelTitle(String aHeaderTitle)
    {
        
        settingsPanel.setHeaderTitle(aHeaderTitle);
    }

    public String getPanelDescription()
    {
        
        return settingsPanel.getHeaderDescription();
    }

    public boolean isPanelActive()
    {
        
        // This getter and the other Panel accessors hold no state of their own; each one reads or
        // writes the matching property of settingsPanel.
        return settingsPanel.isAlternateMode();
    }

    public void setPanelActive(boolean value)
    {
        
        settingsPanel.setAlternateMode(value);
    }

    public boolean isPanelHidden()
    {
        
        return settingsPanel.isOption2Set();
    }

    public void setPanelHidden(boolean value)
    {
        
        settingsPanel.setOption2(value);
    }

    public void setPanelDescription(String text)
    {
        
        settingsPanel.setHeaderDescription(text);
    }

    public int getPanelIndex()
    {
        
        return settingsPanel.getOptions();
    }

    public void setPanelIndex(int index)
    {
        
        settingsPanel.setOptions(index);
    }

    public LicenseModePage getSettingsPanel()
    {
        
        return settingsPanel;
    }

    public FileImportPage getImportPage()
    {
        
        return importPage;
    }

    public AboutPanel getInfoPanel()
    {
        
        return infoPanel;
    }

    private void initPanels()
    {
        
        setIcon(defaultIcon);
        settingsPanel = new LicenseModePage();
        // The order of the addPage calls fixes the wizard's page order: settings, then import,
        // then the about panel.
        addPage(settingsPanel);
        importPage = new FileImportPage();
        addPage(importPage);
        infoPanel = new AboutPanel();
        // Product info is usually not set yet at this point; setProductInfo passes the real value
        // to this page again later.
        infoPanel.setProductInfo(getProductInfo());
        infoPanel.setNextPage(properties[7]);
        addPage(infoPanel);
        WindowHelper.register(this);
    }

    public void setProductInfo(ProductInfo productInfo)
    {
        
        super.setProductInfo(productInfo);
        if(productInfo != null)
        {
            // The title is the product name, a table separator and a bundle text joined together.
            // With a null productInfo, the title and the page data are left unchanged.
            setTitle(productInfo.getProductName() + properties[2] + bundle4.getString(properties[3]));
            settingsPanel.setProductInfo(productInfo);
            infoPanel.setProductInfo(productInfo);
        }
    }

    public void setVisible(boolean value)
    {
        
        // Only showing is checked, because writeBytes opens its stream from the license target.
        // Hiding the wizard is always allowed.
        if(value && licenseInfo == null)
            throw new IllegalStateException(properties[6]);
        super.setVisible(value);
    }

    public boolean showWizard()
    {
        
        // Every run starts on the settings page, whichever page was shown last.
        showPage(settingsPanel);
        return super.showWizard();
    }

    public void configure(OutputTarget target, ProductInfo productInfo)
    {
        
        // The target is set first, so a wizard that has been configured passes the setVisible
        // check. The header texts come from the bundle.
        setLicenseInfo(target);
        setProductInfo(productInfo);
        setPanelDescription(bundle4.getString(properties[1]));
        setPanelTitle(bundle4.getString(properties[0]));
    }
    protected LicenseModePage settingsPanel;
    protected FileImportPage importPage;
    protected AboutPanel infoPanel;
    protected static final Icon defaultIcon;
    static ResourceBundle bundle4;
    public static final String defaultTitleKey;
    public static final String panelPropertyKey;
    public static final String labelPropertyKey;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_32 = 32;
    /**
     * 30 = 2 + 4 + 8 + 16, so the mask covers FLAG_2 to FLAG_16 and leaves out FLAG_1 and FLAG_32.
     */
    public static final int FLAG_MASK = 30;
    /**
     * Filled on first use in the static block and reused after that, so the class is looked up
     * only once.
     */
    static Class loadedClass;
    private static final String properties[] = {
        decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
    };

    // single-character values get an extra mask on their first character
    private static char[] prepareChars(String sValue)
    {
        char source[] = sValue.toCharArray();
        int length;
        do
        {
            length = source.length;
            if(length >= 2)
                return source;
        }
        while(length == 0);
        // Arrays of two or more characters are returned unchanged; only a one-character array gets
        // the extra 0x4b mask.
        source[0] ^= 0x4b;
        return source;
    }

    // decodes an obfuscated string constant
    private static String decodeString(char source[])
    {
        int i = 0;
        do
        {
            int key;
            // The key cycles through 100, 56, 4, 71 and 75 by position modulo 5. For example,
            // index 6 gives 6 % 5 = 1 and key 56.
            switch(i % 5)
            {
            case 0:
                key = 100;
                break;
            case 1:
                key = 56;
                break;
            case 2:
                key = 4;
                break;
            case 3:
                key = 71;
                break;
            default:
                key = 75;
                break;
            }
            source[i] = (char)(source[i] ^ key);
            i++;
        }
        while(i < source.length);

        return (new String(source).intern());
    }

    static 
    {
        defaultTitleKey = decodeString(prepareChars(""));
        labelPropertyKey = decodeString(prepareChars(""));
        panelPropertyKey = decodeString(prepareChars(""));
        bundle4 = ResourceBundle.getBundle(decodeString(prepareChars("")));
        // The class named by the table is loaded once, cached in loadedClass and passed to
        // ImageLoader together with a second decoded path.
        defaultIcon = ImageLoader.loadIcon((loadedClass == null ? (loadedClass = loadClass(decodeString(prepareChars("")))) : loadedClass), decodeString(prepareChars("")));
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            // The checked ClassNotFoundException is turned into an Error, so the static
            // initializer can call this method without a try block. The original message is kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
