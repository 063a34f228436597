/*
 * Presents license status messages, either in one shared InfoDialog or, for name, count, reason
 * and detail failures, in JOptionPane error boxes. Message texts come from a resource bundle
 * loaded once when the class is initialized; keys are picked from the strings table by index, and
 * some texts go through MessageFormat with a single number or string argument. setProduct copies
 * each product property into the dialog once and then registers this handler as a listener, so
 * later changes reach the same setters through propertyChange. Each dialog-based show method sets
 * the header text, calls refreshUI and then calls display, in that order.
 */
package com.jp.protection.dialog;

import com.jp.protection.pub.BaseLicenseChecker;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseMessageBase;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.ProductInfo;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * LicenseMessageHandler
 */
public class LicenseMessageHandler extends LicenseMessageBase
                                   implements PropertyChangeListener
{

    /**
     * Resource bundle for the message texts.
     */
    static ResourceBundle bundle;

    /**
     * Created in the constructor and reused by every show method. All the setters and getters
     * below read and write its fields, so its text carries over from one call to the next.
     */
    protected InfoDialog dialog;
    /**
     * The product currently listened to; setProduct keeps this handler registered on at most this
     * one product.
     */
    protected ProductInfo product;

    /**
     * Built once in the static block from bundle patterns. Each format is applied to a one-element
     * argument array.
     */
    protected final static MessageFormat daysLeftFormat;
    protected final static MessageFormat daysElapsedFormat;
    protected final static MessageFormat usesLeftFormat;
    protected final static MessageFormat usesExceededFormat;
    protected final static MessageFormat reasonFormat;
    protected final static MessageFormat nameFormat;
    protected final static MessageFormat countFormat;

    /**
     * Bundle keys and property names, read only by index. It is declared before the static block
     * so that it is already filled when that block looks up keys.
     */
    private static final String[] strings = new String[] {
        "","","","","","","","","","","","","","","","","","","","","","","",
    };

    /**
     * Runs once, when the class is first used. ResourceBundle.getBundle and getString throw
     * MissingResourceException if the bundle or a key is absent, which makes class initialization
     * fail.
     */
    static
    {
        // The bundle name is produced by applying xorChars and then xorString to a literal.
        bundle = ResourceBundle.getBundle(xorString(xorChars("")));
        daysLeftFormat = new MessageFormat(bundle.getString(strings[19]));
        daysElapsedFormat = new MessageFormat(bundle.getString(strings[20]));
        usesLeftFormat = new MessageFormat(bundle.getString(strings[18]));
        usesExceededFormat = new MessageFormat(bundle.getString(strings[16]));
        reasonFormat = new MessageFormat(bundle.getString(strings[17]));
        nameFormat = new MessageFormat(bundle.getString(strings[22]));
        countFormat = new MessageFormat(bundle.getString(strings[21]));
    }

    /**
     * Default constructor.
     */
    public LicenseMessageHandler()
    {
        // Passing null leaves the dialog without a parent component.
        this(null);
    }

    /**
     * Constructor.
     *
     * @param parent the parent component.
     */
    public LicenseMessageHandler
    (
        Component parent
    )
    {
        this.dialog = new InfoDialog(parent);
    }

    /**
     * Get the dialog title.
     *
     * @return dialog title.
     */
    public String getDialogTitle()
    {
        return this.dialog.getTitle();
    }

    /**
     * Set the dialog title.
     *
     * @param dialogTitle dialog title.
     */
    public void setDialogTitle
    (
        String dialogTitle
    )
    {
        this.dialog.setTitle(dialogTitle);
    }

    /**
     * Get the error message
     *
     * @return the error message.
     */
    public String getMessage()
    {
        // Returns the same error-text field that setVersion writes and getVersion reads.
        return this.dialog.getErrorText();
    }

    /**
     * Set the error message
     *
     * @param errorMessage the error message.
     */
    public void setVersion
    (
        String errorMessage
    )
    {
        // Writes the dialog's error text, so getMessage and getVersion both return this value
        // afterwards.
        this.dialog.setErrorText(errorMessage);
    }
    /**
     * Get the secondary link text.
     *
     * @return the secondary link text.
     */
    public String getVersion()
    {
        return this.dialog.getErrorText();
    }

    /**
     * Set the company.
     *
     * @param company the company.
     */
    public void setCompany
    (
        String company
    )
    {
        // The company is shown as the dialog's secondary link text.
        this.dialog.setSecondaryLinkText(company);
    }
    /**
     * Get the secondary link tool tip.
     *
     * @return the secondary link tool tip.
     */
    public String getCompany()
    {
        return this.dialog.getSecondaryLinkText();
    }

    /**
     * Set the licensee.
     *
     * @param licensee the licensee.
     */
    public void setLicensee
    (
        String licensee
    )
    {
        // The licensee becomes the secondary link's tool tip.
        this.dialog.setSecondaryLinkToolTip(licensee);
    }
    /**
     * Get the secondary link URL.
     *
     * @return the secondary link URL.
     */
    public String getLicensee()
    {
        return this.dialog.getSecondaryLinkToolTip();
    }

    /**
     * Set the license key.
     *
     * @param licenseKey the license key.
     */
    public void setLicenseKey
    (
        String licenseKey
    )
    {
        // The license key is stored as the secondary link URL.
        this.dialog.setSecondaryLinkUrl(licenseKey);
    }
    /**
     * Get the link text.
     *
     * @return the link text.
     */
    public String getLicenseKey()
    {
        return this.dialog.getSecondaryLinkUrl();
    }

    /**
     * Set the contact.
     *
     * @param contact the contact.
     */
    public void setContact
    (
        String contact
    )
    {
        // The contact becomes the primary link text.
        this.dialog.setLinkText(contact);
    }
    /**
     * Get the link tool tip.
     *
     * @return the link tool tip.
     */
    public String getContact()
    {
        return this.dialog.getLinkText();
    }

    /**
     * Set the notes.
     *
     * @param notes the notes.
     */
    public void setNotes
    (
        String notes
    )
    {
        // The notes become the primary link's tool tip.
        this.dialog.setLinkToolTip(notes);
    }
    /**
     * Get the link URL.
     *
     * @return the link URL.
     */
    public String getNotes()
    {
        return this.dialog.getLinkToolTip();
    }

    /**
     * Set the support URL.
     *
     * @param supportUrl the support URL.
     */
    public void setSupportUrl
    (
        String supportUrl
    )
    {
        // The support URL becomes the primary link URL; there is no matching getter in this class.
        this.dialog.setLinkUrl(supportUrl);
    }

    /**
     * Show an install error.
     */
    public void showInstallError
    (
        OutputTarget target,
        String       errorMessage
    )
    {
        // The header is a bundle prefix, a space and the caller's message. refreshUI runs before
        // display so that the new text is what gets shown.
        this.dialog.setHeaderText(bundle.getString(strings[11]) + " " + errorMessage);
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
    }

    /**
     * Show a license file error.
     */
    public void showLicenseFileError
    (
        BaseLicenseChecker licenseChecker,
        License            licenseInfo
    )
    {
        // The prefix is followed by the license's location, so licenseInfo must not be null.
        this.dialog.setHeaderText(bundle.getString(strings[10]) + " " + licenseInfo.getLicenseLocation());
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
    }

    /**
     * Show the missing license.
     */
    public void showLicenseNotFound
    (
        BaseLicenseChecker licenseChecker,
        License            licenseInfo
    )
    {
        // Same pattern as the license file error, with a different prefix key.
        this.dialog.setHeaderText(bundle.getString(strings[2]) + " " + licenseInfo.getLicenseLocation());
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
    }

    /**
     * Show the Registration error.
     */
    public void showRegistrationError
    (
        OutputTarget context,
        String errorMessage
    )
    {
        this.dialog.setHeaderText(bundle.getString(strings[3]) + " " + errorMessage);
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
    }

    /**
     * Show an invalid license.
     */
    public void showLicenseInvalid
    (
        BaseLicenseChecker licenseChecker,
        License            licenseInfo
    )
    {
        // Unlike the other header messages, this one adds no detail taken from the license.
        this.dialog.setHeaderText(bundle.getString(strings[14]));
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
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
        // Remove previous product listener
        if (this.product != null)
        {
            // Detaching the old product first stops its later changes from overwriting fields that
            // were set from the new one.
            this.product.removePropertyChangeListener(this);
        }

        this.product = product;

        // Listen to product property changes
        if (this.product != null)
        {
            // After registering, every field is copied from the product once, because
            // propertyChange only reacts to later changes. The title is copied here, but
            // propertyChange does not track it.
            this.product.addPropertyChangeListener(this);
            setDialogTitle(this.product.getTitle());
            setCompany(this.product.getCompany());
            setLicensee(this.product.getLicensee());
            setLicenseKey(this.product.getLicenseKey());
            setContact(this.product.getContact());
            setNotes(this.product.getNotes());
            setSupportUrl(this.product.getSupportUrl());
        }
    }

    /**
     * Event listener for product properties.
     */
    public void propertyChange
    (
        PropertyChangeEvent event
    )
    {
        // Read once per event. When the mode is zero, the method returns after the first matching
        // property; otherwise it keeps testing the remaining names.
        int mode = DialogState.mode;

        // Events whose source is not a ProductInfo are ignored.
        if (event.getSource() instanceof ProductInfo)
        {
            // Each branch casts the new value to String, so a matched name carrying a non-String
            // value throws ClassCastException.
            String fieldName = event.getPropertyName();

            if (fieldName.equals(strings[6]))
            {
                setCompany((String)event.getNewValue());
                if (mode == 0)
                {
                    return;
                }
            }

            if (fieldName.equals(strings[9]))
            {
                setLicensee((String)event.getNewValue());
                if (mode == 0)
                {
                    return;
                }
            }

            if (fieldName.equals(strings[7]))
            {
                setLicenseKey((String)event.getNewValue());
                if (mode == 0)
                {
                    return;
                }
            }

            if (fieldName.equals(strings[4]))
            {
                setContact((String)event.getNewValue());
                if (mode == 0)
                {
                    return;
                }
            }

            if (fieldName.equals(strings[8]))
            {
                setNotes((String)event.getNewValue());
                if (mode == 0)
                {
                    return;
                }
            }

            // This last branch needs no early return because nothing follows it.
            if (fieldName.equals(strings[5]))
            {
                setSupportUrl((String)event.getNewValue());
            }
        }
    }

    /**
     * Show days left for evaluation.
     */
    public void showDaysLeft
    (
        BaseLicenseChecker  licenseChecker,
        License             licenseInfo,
        int                 numDays
    )
    {
        // The day count is wrapped in a one-element array and fills placeholder zero. For example,
        // numDays 7 puts 7 into that placeholder.
        this.dialog.setHeaderText(daysLeftFormat.format(new Object[] { new Integer(numDays) }));
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
    }

    /**
     * Show days over evaluation length.
     */
    public void showDaysExpired
    (
        BaseLicenseChecker  licenseChecker,
        License             licenseInfo,
        int                 numDays
    )
    {
        // Same pattern, using the elapsed-days format and the number of days past the evaluation
        // length.
        this.dialog.setHeaderText(daysElapsedFormat.format(new Object[] { new Integer(numDays) }));
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
    }

    /**
     * Show the missing license.
     */
    public void showNoLicense
    (
        BaseLicenseChecker licenseChecker,
        License            licenseInfo
    )
    {
        this.dialog.setHeaderText(bundle.getString(strings[13]));
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
    }

    /**
     * Show number of uses.
     */
    public void showUsesLeft
    (
        BaseLicenseChecker  licenseChecker,
        License             licenseInfo,
        int                 numUses
    )
    {
        // The uses-left and uses-exceeded messages follow the day pattern, each with its own
        // format.
        this.dialog.setHeaderText(usesLeftFormat.format(new Object[] { new Integer(numUses) }));
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
    }

    /**
     * Show number of uses over allowable.
     */
    public void showUsesExceeded
    (
        BaseLicenseChecker  licenseChecker,
        License             licenseInfo,
        int                 numUses
    )
    {
        this.dialog.setHeaderText(usesExceededFormat.format(new Object[] { new Integer(numUses) }));
        this.dialog.refreshUI();
        this.dialog.display(this.dialog);
    }

    /**
     * Show invalid name.
     */
    public void showInvalidName
    (
        BaseLicenseChecker licenseChecker,
        License licenseInfo,
        String  licenseProduct
    )
    {
        // Shown in a modal JOptionPane owned by the dialog's owner rather than in the InfoDialog,
        // so the header text is left unchanged. A null product name is replaced by a bundle text
        // before formatting, and a second bundle line is appended after a newline.
        JOptionPane.showMessageDialog(this.dialog.getOwner(),
                                    nameFormat.format
                                    (
                                        new Object[]
                                        {
                                            licenseProduct != null ? licenseProduct : bundle.getString(strings[0])
                                        }
                                    ) + "\n" +
                                    bundle.getString(strings[1]),
                                    this.dialog.getTitle(),
                                    JOptionPane.ERROR_MESSAGE);
    }

	 /**
     * Show a product count error.
     */
    public void showCountError
    (
        BaseLicenseChecker  licenseChecker,
        License             licenseInfo,
        int                 invalidProducts
    )
    {
        // Same layout as showInvalidName: the formatted count, a newline and the same trailing
        // bundle line, under the dialog's title.
        JOptionPane.showMessageDialog(this.dialog.getOwner(),
                                    countFormat.format
                                    (
                                        new Object[]
                                        {
                                            new Integer(invalidProducts)
                                        }
                                    ) + "\n" +
                                    bundle.getString(strings[1]),
                                    this.dialog.getTitle(),
                                    JOptionPane.ERROR_MESSAGE);
    }

 	/**
     * Show license reason.
     */
    public void showReason
    (
        BaseLicenseChecker  licenseChecker,
        License             licenseInfo,
        String              licenseReason
    )
    {
        // Stays null when no reason is given, so only the bundle text is shown. Otherwise the
        // formatted reason is appended on a new line.
        String contents=null;

        if (licenseReason!=null)
        {
            contents = "\n" + reasonFormat.format(new Object[]{licenseReason});
        }

        JOptionPane.showMessageDialog(this.dialog.getOwner(),
                                    bundle.getString(strings[15]) + (contents!=null?contents:""),
                                    this.dialog.getTitle(),
                                    JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Works like showReason but starts with a different bundle text; the details are formatted
     * with the reason pattern.
     */
    public void showDetails
    (
        BaseLicenseChecker licenseChecker,
        License            licenseInfo,
        String             licenseDetails
    )
    {
        String contents=null;

        if (licenseDetails!=null)
        {
            contents = "\n" + reasonFormat.format(new Object[]{licenseDetails});
        }

        JOptionPane.showMessageDialog(this.dialog.getOwner(),
                                    bundle.getString(strings[12]) +
                                     (contents!=null?contents:""),
                                    this.dialog.getTitle(),
                                    JOptionPane.ERROR_MESSAGE);
    }
    /**
     * Changes only a one-character input, by XOR of that character with a constant. Empty and
     * longer inputs come back unchanged, and the result is then passed to xorString.
     */
    private static char[] xorChars(String str)
    {
        char[] chars = str.toCharArray();
        int len = chars.length;
        if (len < 2)
            if (len != 0)
                chars[0] ^= (char)0x48;
        return chars;
    }

    private static String xorString(char[] chars)
    {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so
        // position 6 uses the same mask as position 1. Running the loop twice restores the input.
        for (int idx = 0;idx < chars.length;idx++) {
            int mask;
            switch (idx%5) {
                case 0: mask = (int)0x14; break;
                case 1: mask = (int)0x7d; break;
                case 2: mask = (int)0x71; break;
                case 3: mask = (int)0x56; break;
                default: mask = (int)0x48; break;
            }
            chars[idx] ^= mask;
        }
        // intern returns the canonical pooled instance of the result.
        return new String(chars).intern();
    }
}
