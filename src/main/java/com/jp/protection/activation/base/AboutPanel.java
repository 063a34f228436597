package com.jp.protection.activation.base;

import com.jp.protection.dialog.ProductWizard;
import com.jp.protection.pub.ProductInfo;

import dev.gui.actions.BasicAction;
import dev.gui.wizard.InfoPage;
import dev.util.StringUtils;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Information panel, typically used in designing an intro page. This page is
 * populated by product information, such as the product's name, support link
 * and copyright information.
 */
public class AboutPanel
    extends InfoPage
{

    protected ProductInfo productInfo;

    /**
     * Gets the {@link ProductInfo} instance, which supplies the links shown on
     * this page.
     */
    public ProductInfo getProductInfo()
    {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo)
    {
        this.productInfo = productInfo;
    }

    /**
     * Empty constructor.
     */
    public AboutPanel()
    {
        setName(pageName3);
        setSubtitle(bundle.getString(strings[9]));
        setTitle(bundle.getString(strings[10]));
        putClientProperty(strings[8], strings[7]);
    }

    public void setPageNameIfNotNull(String name)
    {
        super.setPageNameIfNotNull(name);

        // refresh description
        setDescription(getProductDescription());
    }

    /**
     * Return description for this panel, populated with this application's
     * information.
     * 
     * @return description for this panel, populated with this application's
     *         information.
     */
    protected String getProductDescription()
    {
        return buildDescription(titleFormat, linkFormat, footerFormat);
    }

    /**
     * Builds product description
     * 
     * @param titleFormat
     * @param linkFormat
     * @param footerFormat
     */
    protected String buildDescription(MessageFormat titleFormat, MessageFormat linkFormat, MessageFormat footerFormat)
    {

        StringBuffer sb = new StringBuffer();

        // append banner
        appendBanner(titleFormat, sb);

        // append product name
        appendProductName(sb);

        // append copyright information
        appendCopyright(sb);

        // append support
        appendSupport(sb);

        // append any additional links
        appendLinks(sb);

        // append notes
        appendNotes(sb);

        // append extra stuff
        appendExtras(sb);

        // append footer
        appendFooter(footerFormat, sb);

        return sb.toString();
    }

    protected void appendFooter(MessageFormat footerFormat, StringBuffer sb)
    {
        footerFormat.format(null, sb, new FieldPosition(0));
    }

    protected void appendBanner(MessageFormat titleFormat, StringBuffer sb)
    {
        titleFormat.format(null, sb, new FieldPosition(0));
    }

    protected void appendProductName(StringBuffer sb)
    {
        // append product name
        ProductInfo.ProductInfoLink link = productInfo.getLink(strings[2]);
        if (link != null && link.getUrl() != null)
        {
            appendLink(sb, bundle.getString(strings[3]) + " ", link, null);
        }
    }

    /**
     * Hook for adding any extra stuff. By default it does nothing.
     */
    protected void appendExtras(StringBuffer sb)
    {
    }

    protected void appendCopyright(StringBuffer sb)
    {
        // get copyright
        ProductInfo.ProductInfoLink link = productInfo.getLink(strings[6]);
        if (link != null && link.getUrl() != null)
        {
            appendLink(sb, bundle.getString(strings[5]) + " ", link, null);
        }
    }

    protected void appendSupport(StringBuffer sb)
    {
        // support, will be appended only if URL link is not null
        ProductInfo.ProductInfoLink link = productInfo.getLink(strings[0]);
        if (link != null && link.getUrl() != null)
        {
            appendLink(sb, bundle.getString(strings[1]) + " ", link, null);
        }
    }

    /**
     * Hook for adding any additional links. By default does nothing.
     */
    protected void appendLinks(StringBuffer sb)
    {
    }

    /**
     * Hook for adding any notes. By default does nothing.
     */
    protected void appendNotes(StringBuffer sb)
    {
    }

    protected void appendLink(StringBuffer sb, String description, ProductInfo.ProductInfoLink link, Object params[])
    {
        formatLink(linkFormat, sb, description, link, params);
    }

    /**
     * Format product link description. The arguments passed to the supplied
     * <tt>MessageFormat</tt> are:
     * <ul>
     * <li> arguments[0] - link description</li>
     * <li> arguments[1] - link URL, translated by {@link #localizeName}</li>
     * <li> arguments[2] - link text. If the link has no text (<em>null</em> or
     * <em>empty string</em>), the URL is used, with the product prefix
     * removed.</li>
     * <li> arguments[3..] - optional parameters supplied by caller to this
     * method</li>
     * </ul>
     */
    protected void formatLink(MessageFormat linkFormat, StringBuffer buffer, String description, ProductInfo.ProductInfoLink link, Object params[])
    {
        boolean hackProtectionConst = PageGuard.flag;
        java.lang.Object[] arguments = new java.lang.Object[(params != null) ? 3 + params.length : 3];
        arguments[0] = description;
        arguments[1] =  localizeName(link.getUrl());
        arguments[2] = link.getDescription();

        // fill in link description if necessary
        if (arguments[2] == null || "".equals(arguments[2]))
        {
            // populate with the URL
            arguments[2] =
                ((String) arguments[1]).toLowerCase().startsWith(productPrefix)
                                                                  ? ((String)
                                                                     arguments[1]).substring(productPrefix.length(),
                                                                                             ((String) arguments[1]).length())
                                                                  : (String) arguments[1];
        }

        for (int q = 0; params != null && q < params.length; q++)
        {
            arguments[3 + q] = params[q];
            if (hackProtectionConst)
            {
                BasicAction.toggled = !BasicAction.toggled;
                break;
            }
        }

        linkFormat.format(arguments, buffer, new FieldPosition(0));
    }

    /**
     * Translates text using the wizard's properties.
     * 
     * @param description
     * 
     * @return translated text, or <em>null</em> if <tt>description</tt> is
     *         <em>null</em>
     */
    protected String localizeName(String description)
    {
        // substitute literal string with constants
        String ret = description;
        if (ret != null && getWizard() instanceof ProductWizard)
        {

            ret = StringUtils.substitute(ret, ((ProductWizard) getWizard()).createProperties());
        }

        return ret;
    }

    /**
     * Special string trim method. If the supplied name starts with the product
     * prefix and contains the end marker, everything from the marker on is
     * cut off.
     * 
     * @param name
     * 
     * @return Returns trimmed string or same string if no changes required
     */
    public static final String trimProductName(String name)
    {
        // append product name
        String ret = name;
        if (ret != null)
        {
            int idx = ret.toLowerCase().indexOf(strings[4]);
            if (ret.toLowerCase().startsWith(productPrefix) && idx != -1)
            {
                ret = ret.substring(0, idx);
            }
        }

        return ret;
    }

    /**
     * First step of decoding the obfuscated string constants.
     */
    private static final char[] decryptChars(String s)
    {
        char[] chars = s.toCharArray();
        int length;
        do
        {
            length = chars.length;
            if (length >= 2)
            {
                return chars;
            }
        }
        while (length == 0);
        chars[0] ^= 0x4a;
        return chars;
    }    

    /**
     * Second step of decoding the obfuscated string constants.
     */
    private static final String decryptString(char ac[])
    {
        int i = 0;
        do
        {
            int k2;
            switch (i % 5)
            {
                case 0:
                    k2 = 74;
                    break;

                case 1:
                    k2 = 31;
                    break;

                case 2:
                    k2 = 90;
                    break;

                case 3:
                    k2 = 60;
                    break;

                default:
                    k2 = 74;
                    break;
            }
            ac[i] = (char) (ac[i] ^ k2);
            i++;
        }
        while (i < ac.length);

        return new String(ac).intern();
    }    

    public static final String productPrefix = decryptString(decryptChars(""));

    public static final String pageName3 = decryptString(decryptChars(""));
    
    private static final String strings[] = {
        decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
        , decryptString(decryptChars(""))
    };

    static ResourceBundle bundle =
        ResourceBundle.getBundle(decryptString(decryptChars("")));

    protected static final MessageFormat titleFormat =
        new MessageFormat(strings[14] + bundle.getString(strings[17]) + strings[16]);

    protected static final MessageFormat linkFormat = new MessageFormat(strings[15]);
    protected static final MessageFormat footerFormat =
        new MessageFormat(strings[11] + bundle.getString(strings[18]) + strings[13] + strings[12]);
}
