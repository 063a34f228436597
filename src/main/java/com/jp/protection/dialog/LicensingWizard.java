/*
 * Wizard dialog base that connects a licensing service to wizard pages. It keeps each added page
 * registered with the current ProductInfo, and it formats service results into info pages using a
 * ResourceBundle and three MessageFormats that are shared by the class. Two progress steps,
 * licenseStep and saveStep, move through state codes 2, 3 and 4: connectFacade updates licenseStep
 * while it looks up a facade by the service URL, and writeBytes updates saveStep while it writes
 * license bytes to the OutputTarget, offering the user a retry after each failure. Both a service
 * URL and a license target must be set before these calls are made.
 */
package com.jp.protection.dialog;

import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;

import dev.gui.NamedProperties;
import dev.gui.actions.BasicAction;
import dev.gui.wizard.CredentialsPage;
import dev.gui.wizard.InfoPage;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPage;

import java.awt.Component;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class LicensingWizard extends WizardDialog
{
    /**
     * Loaded in the static block below, which also uses it to build the three MessageFormats; the
     * instance step fields read their texts from it as well.
     */
    static ResourceBundle bundle3;
    static final MessageFormat nameFormat;
    static final MessageFormat linkFormat;
    /**
     * Each page is registered with this object while it is set. Change it only through
     * setProductInfo, so that page registrations stay in step with it.
     */
    protected ProductInfo productInfo;

    protected LicensingWizard()
    {
        
        // The help button starts hidden; applyProperties is the only method here that can show it
        // again.
        btnHelp.setVisible(false);
    }

    protected LicensingWizard(Component parent)
    {
        
        super(JOptionPane.getFrameForComponent(parent));
        btnHelp.setVisible(false);
    }

    /**
     * Fills an info page with the text from buildMessage, together with bundle texts for the
     * title, subtitle, check-box label and back-confirmation message. The page takes the current
     * page's name, and its next page is a fixed table entry.
     */
    protected void populatePage(InfoPage infoPage, LicensingFacadeResult result)
    {
        int flagValue = flag;
        infoPage.setIcon(UIManager.getIcon(strings[14]));
        infoPage.setSubtitle(bundle3.getString(strings[17]));
        infoPage.setTitle(bundle3.getString(strings[13]));
        infoPage.setDescription(buildMessage(result));
        infoPage.setCheckBoxVisible(true);
        infoPage.setCheckBoxText(bundle3.getString(strings[15]));
        infoPage.setBackConfirmMessage(bundle3.getString(strings[16]));
        infoPage.setPageName(currentPage.getName());
        infoPage.setNextPage(strings[12]);
        if(flagValue != 0)
            BasicAction.flag = !BasicAction.flag;
    }

    /**
     * The text starts with a table prefix followed by the result's own message, and it always ends
     * with a bundle text and a table suffix.
     */
    protected String buildMessage(LicensingFacadeResult result)
    {
        int flagValue = flag;
        String message = strings[11] + result.getMessage();
        if(result.getDeliveryType() == 2)
        {
            String vendor = getProductInfo().getVendor();
            // When the product has no vendor, a bundle text is used as the single argument to
            // nameFormat instead.
            message += strings[7] + nameFormat.format(((new Object[] {
                vendor != null ? vendor : bundle3.getString(strings[9])
            })));
            ProductInfo.ProductInfoLink supportLink = getProductInfo().getLink(strings[6]);
            if(supportLink != null)
            {
                String url = supportLink.getUrl();
                // Only the URL is lowercased and not the table entry, so the match is
                // case-insensitive only if the entry is itself lowercase. A URL without the entry
                // gets it appended (plus entry 4 when flag is nonzero); a URL that already
                // contains it gets only entry 4 appended.
                if(url.toLowerCase().indexOf(strings[5]) == -1)
                {
                    url += strings[5];
                    if(flagValue != 0)
                        url += strings[4];
                }
                else
                    url += strings[4];
                // The linkFormat arguments are {0} the adjusted URL, {1} the product name and {2}
                // the link's label.
                message += strings[7] + linkFormat.format(((new Object[] {
                    url, getProductInfo().getProductName(), supportLink.getLabel()
                })));
            }
        }
        message += bundle3.getString(strings[8]);
        message += strings[10];
        if(BasicAction.flag)
            flag = flagValue + 1;
        
        return message;
    }

    public ProductInfo getProductInfo()
    {
        
        return productInfo;
    }

    /**
     * Moves every page's registration from the old ProductInfo to the new one while flag is 0.
     * Passing null leaves all pages unregistered.
     */
    public void setProductInfo(ProductInfo productInfo)
    {
        int flagValue = flag;
        if(this.productInfo != null)
        {
            for(int i = 0; i < getPageCount(); i++)
            {
                this.productInfo.unregisterPage(getPage(i));
                if(flagValue != 0)
                    break;
            }

        }
        this.productInfo = productInfo;
        if(this.productInfo != null)
        {
            for(int i = 0; i < getPageCount(); i++)
            {
                this.productInfo.registerPage(getPage(i));
                if(flagValue != 0)
                    break;
            }

        }
    }

    public void addPage(WizardPage page)
    {
        
        // The page is added to the wizard before it is registered, so registration sees a page
        // that already belongs to the wizard.
        super.addPage(page);
        if(productInfo != null)
            productInfo.registerPage(page);
    }

    public void removePage(WizardPage page)
    {
        
        // The reverse of addPage: the page is unregistered while it still belongs to the wizard,
        // and only then removed.
        if(productInfo != null)
            productInfo.unregisterPage(page);
        super.removePage(page);
    }

    public OutputTarget getLicenseInfo()
    {
        
        return licenseInfo;
    }

    public void setLicenseInfo(OutputTarget target)
    {
        
        licenseInfo = target;
    }
    /**
     * Instance field initializers run after the class's static block, so bundle3 is already loaded
     * here. Each step takes two bundle texts.
     */
    protected dev.gui.wizard.ValidatingPage.Step licenseStep = new dev.gui.wizard.ValidatingPage.Step(bundle3.getString(strings[3]), bundle3.getString(strings[1]));
    protected dev.gui.wizard.ValidatingPage.Step saveStep = new dev.gui.wizard.ValidatingPage.Step(bundle3.getString(strings[2]), bundle3.getString(strings[0]));
    protected static final MessageFormat retryFormat;
    protected OutputTarget licenseInfo;
    protected String serviceUrl;
    // while this is 0 the branches that depend on it are skipped
    public static int flag;
    /**
     * This table must stay above the static block, because that block reads entries 18–20. Moving
     * the block above the table would leave strings null when the block runs, and class
     * initialization would fail.
     */
    private static final String strings[] = {
        decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
        decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
        decodeString(prepareChars(""))
    };

    static 
    {
        bundle3 = ResourceBundle.getBundle(decodeString(prepareChars("")));
        // Built once and shared by every instance; the patterns are bundle texts chosen by table
        // entries.
        nameFormat = new MessageFormat(bundle3.getString(strings[19]));
        linkFormat = new MessageFormat(bundle3.getString(strings[20]));
        retryFormat = new MessageFormat(bundle3.getString(strings[18]));
    }

    protected LicensingFacade connectFacade()
        throws Throwable
    {
        
        // State codes: 2 is set before the lookup, 3 after a facade is obtained, and 4 on any
        // failure.
        licenseStep.setState(2);
        try
        {
            LicensingFacadeProvider provider = LicensingFacadeProvider.getByName(getServiceUrl());
            LicensingFacade facade = provider.getLicensingFacade();
            licenseStep.setState(3);
            return facade;
        }
        catch (Throwable error)
        {
            licenseStep.setState(4);
            
            // The same Throwable is rethrown after the step is marked failed, so the caller still
            // decides how to report it.
            throw error;
        }
    }

    protected void handleError(Throwable error)
    {
        
        // Once the current thread is interrupted the error is dropped instead of printed;
        // isInterrupted does not clear the flag, so later checks in the same thread also see it.
        if(!Thread.currentThread().isInterrupted())
            error.printStackTrace();
    }

    protected void showMessage(String s)
    {
        
        if(!Thread.currentThread().isInterrupted())
            super.showMessage(s);
    }

    protected boolean writeBytes(byte bytes[])
    {
        int flagValue = flag;
        boolean saved = false;
        // On an interrupted thread or null bytes nothing is written, saveStep keeps its state, and
        // false is returned.
        if(!Thread.currentThread().isInterrupted() && bytes != null)
        {
            saveStep.setState(2);
            while(!saved)
            {
                try
                {
                    // Each attempt opens a new stream from the license target and closes it in
                    // finally, even when write throws.
                    OutputStream output = getLicenseInfo().openStream();
                    try
                    {
                        output.write(bytes);
                    }
                    finally
                    {
                        output.close();
                    }
                    saved = true;
                    // saved is now true, so the loop condition ends the loop.
                    continue;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // retry only when the user confirms
                    if(confirm(this, retryFormat.format(((new Object[] {
    e.getMessage()
})))) == 0 && flagValue == 0)
                        continue;
                }
                break;
            }
            // The step ends at 3 after a successful write, or at 4 when the user declines a retry.
            saveStep.setState(saved ? 3 : 4);
        }
        
        return saved;
    }

    public String getServiceUrl()
    {
        
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl)
    {
        
        this.serviceUrl = serviceUrl;
    }

    public void applyProperties(NamedProperties namedProps)
    {
        
        super.applyProperties(namedProps);
        // After the superclass applies the properties, the help button's visibility follows its
        // enabled state, so it appears only if the properties enabled it.
        btnHelp.setVisible(btnHelp.isEnabled());
    }

    public Map createProperties()
    {
        
        // Returns a new, empty, mutable map on each call.
        return new HashMap();
    }

    protected CredentialsPage createCredentialsPage()
    {
        
        return new CredentialsPage()
        {

            public void setPageNameIfNotNull(String pageName)
            {
                
                // The HTTPS setting is worked out again from the current service URL each time a
                // page name is set, so it follows later calls to setServiceUrl.
                setHttps(usesHttps());
                super.setPageNameIfNotNull(pageName);
            }
        }
;
    }

    protected boolean usesHttps()
    {
        
        boolean useHttps = false;
        // The HTTPS setting is false unless the provider found for the service URL is a
        // LicensingFacadeWS.Provider, in which case its own isHTTPS answer is used.
        LicensingFacadeProvider provider = LicensingFacadeProvider.getByName(getServiceUrl());
        if(provider instanceof LicensingFacadeWS.Provider)
            useHttps = ((LicensingFacadeWS.Provider)provider).isHTTPS();
        return useHttps;
    }

    // single-character values get an extra mask on their first character
    private static char[] prepareChars(String sValue)
    {
        char source[] = sValue.toCharArray();
        int length;
        do
        {
            length = source.length;
            // Arrays of two or more characters are returned unchanged; only a one-character array
            // gets the extra 0x78 mask.
            if(length >= 2)
                return source;
        }
        while(length == 0);
        source[0] ^= 0x78;
        return source;
    }

    // decodes an obfuscated string constant
    private static String decodeString(char source[])
    {
        int i = 0;
        do
        {
            int key;
            // The key cycles through 85, 58, 33, 122 and 120 by position modulo 5. For example,
            // index 3 gives key 122, and index 9 gives 9 % 5 = 4 and key 120.
            switch(i % 5)
            {
            case 0:
                key = 85;
                break;
            case 1:
                key = 58;
                break;
            case 2:
                key = 33;
                break;
            case 3:
                key = 122;
                break;
            default:
                key = 120;
                break;
            }
            source[i] = (char)(source[i] ^ key);
            i++;
        }
        while(i < source.length);

        return (new String(source).intern());
    }


}
