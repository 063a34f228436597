package com.jp.protection.ui.dialog;

import com.jp.dialog.InfoPanel;
import com.jp.dialog.MessageDialog;
import com.jp.protection.pub.BaseLicenseChecker;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;

import java.awt.Component;
import java.text.DateFormat;

/**
 * About box of the protected product, showing the details of its current licence.
 */
public class AboutDialog extends MessageDialog
{
    public AboutDialog(Component owner)
    {
        super(owner);
    }

    /**
     * Shows the dialog modally with the licence of the checker and disposes it afterwards.
     */
    public static void showDialog(AboutDialog dialog, BaseLicenseChecker checker)
    {
        // The licence is read when the source is created, that is when the dialog is shown.
        MessageDialog.showDialog(dialog, new LicenseSource(checker));
    }

    /**
     * The licence details of the about box, read from the checker's current licence.
     */
    protected static class LicenseSource implements InfoPanel.InfoSource
    {
        protected BaseLicenseChecker checker;
        protected License license;

        public LicenseSource(BaseLicenseChecker checker)
        {
            this.checker = checker;
            // Read once here and again on activate; later licence changes show only after
            // activate.
            this.license = checker.getLicense();
        }

        /** Reads the licence again once its agreement was accepted. */
        public void activate()
        {
            license = checker.getLicense();
        }

        public String getName()
        {
            return license.getLicenseNumber();
        }

        /** The expiry date, or null when the licence does not expire. */
        public String getDescription()
        {
            // Formatted in the default locale's date style, without time.
            return license.getLicenseExpireDate() != null
                ? DateFormat.getDateInstance().format(license.getLicenseExpireDate()) : null;
        }

        /** The licensed product version. */
        public String getNote()
        {
            // e.g. major 3 and minor 1 give "3.1".
            return license.getProductMajorVersion() + "." + license.getProductMinorVersion();
        }

        public String getPrefix()
        {
            return LicenseImpl.getLicenseTypeStr(license.getLicenseType());
        }

        public String getSuffix()
        {
            return license.getProductEdition();
        }

        public String getFooter()
        {
            return license.getProduct();
        }

        /** The licence agreement, viewed through the action link. */
        public String getUrl()
        {
            return license.getLicenseText();
        }

        /** A licence in force has its agreement accepted: it is only viewed. */
        public boolean isActionable()
        {
            return true;
        }

        /** Valid licences are shown in the normal colour, others in the error colour. */
        public boolean isHighlighted()
        {
            return license.getLicenseState() == 2;
        }

        public boolean isValid()
        {
            // The other getters dereference the licence, so they apply only while this returns
            // true.
            return license != null;
        }
    }
}
