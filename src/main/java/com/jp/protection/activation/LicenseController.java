/*
 * Connects a license checker to three lazily built Swing wizards: an activation wizard, a server
 * registration wizard and an edition dialog. Each getter builds its dialog on first use and caches
 * it. The dialog is seeded with the product info, activation state, user name and company held
 * here. Setters store the value and push it into whichever dialogs already exist. The
 * LicenseService methods reuse the cached dialogs, set them up and return the wizard's boolean
 * result.
 */
package com.jp.protection.activation;

import com.jp.protection.dialog.ProductWizard;
import com.jp.protection.pub.BaseLicenseChecker;
import com.jp.protection.pub.LicenseService;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.license.LicenseChecker;

import dev.lang.BitTools;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Product activation
 */
public class LicenseController
    implements LicenseService
{
    /**
     * Loaded once when the class initialises. The activate and deactivate paths read their panel
     * descriptions from it using the keys in strings.
     */
    static ResourceBundle bundle =
        ResourceBundle.getBundle(decodeString(decodeChars("")));

    /**
     * Creates instance using specified {@link BaseLicenseChecker} instance.
     */
    public LicenseController(BaseLicenseChecker license, Component parentComponent)
    {
        // Only stores references; no dialog exists until a getter first asks for one.
        this.parentComponent = parentComponent;
        this.license = license;
    }

    /**
     * Gets activation dialog.
     */
    public ActivationWizard getDialog()
    {
        // The activation dialog is configured only here, on first creation. Later calls to
        // setProductInfo do not reach it, so product info must be set before the first call to any
        // method that uses getDialog.
        if (this.dialog == null)
        {
            this.dialog = createDialog();
            this.dialog.setProductInfo(productInfo);
            this.dialog.setPanelActive(this.license.isActivated());
            this.dialog.setUserName(getName());
            this.dialog.setOrganization(getCompany());
            // Requires the constructor's checker to be a LicenseChecker, or this cast throws
            // ClassCastException.
            this.dialog.setProtectionService((LicenseChecker) this.license);
        }
        return this.dialog;
    }

    /**
     * Creates an instance of activation dialog.
     */
    protected ActivationWizard createDialog()
    {
        // Overridable factory, called once per controller from getDialog, so a subclass can supply
        // its own wizard type.
        return new ActivationWizard(parentComponent);
    }

    /**
     * Gets registration dialog.
     */
    public ServerActivationWizard getRegistrationDialog()
    {
        // Unlike getDialog, this does not pass the user name or company; only product info,
        // activation state and the checker are set.
        if (this.registrationDialog == null)
        {
            this.registrationDialog = createRegistrationDialog();
            this.registrationDialog.setProductInfo(this.productInfo);
            this.registrationDialog.setPanelActive(this.license.isActivated());
            this.registrationDialog.setLicenseChecker((LicenseChecker) this.license);
        }
        return this.registrationDialog;
    }

    /**
     * Creates an instance of registration dialog.
     */
    protected ServerActivationWizard createRegistrationDialog()
    {
        return new ServerActivationWizard(parentComponent);
    }

    /**
     * {@link ProductInfo} used by the dialogs.
     */
    public ProductInfo getProductInfo()
    {
        return productInfo;
    }

    public void setProductInfo(ProductInfo info)
    {
        // Forwarded only to an edit dialog that already exists.
        productInfo = info;
        if (editDialog != null)
        {
            editDialog.setProductInfo(productInfo);
        }
    }

    /**
     * Edition dialog
     * 
     * @return not null
     */
    public LicenseActivationDialog getEditDialog()
    {
        // Built directly rather than through a factory hook, and seeded with the current name and
        // company.
        if (editDialog == null)
        {
            editDialog = new LicenseActivationDialog(parentComponent);
            editDialog.setProductInfo(productInfo);
            editDialog.setUserName(getName());
            editDialog.setOrganization(getCompany());
        }
        return editDialog;
    }

    /**
     * Gets user name for edition to be issued.
     * 
     * @return user name
     */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        // Reaches the edit and activation dialogs if built; the registration dialog never receives
        // the name.
        this.name = name;

        if (editDialog != null)
        {
            editDialog.setUserName(name);
        }

        if (dialog != null)
        {
            this.dialog.setUserName(name);
        }
    }

    public String getCompany()
    {
        return company;
    }

    /**
     * Sets company name used for edition
     * 
     * @param company organization name
     */
    public void setCompany(String company)
    {
        this.company = company;

        if (editDialog != null)
        {
            editDialog.setOrganization(company);
        }

        if (dialog != null)
        {
            this.dialog.setOrganization(company);
        }
    }

    public int getOptions()
    {
        // Creates the activation dialog as a side effect, so calling this fixes its initial state
        // from the current fields.
        return getDialog().getPanelIndex();
    }

    public void setOptions(int options)
    {
        this.getDialog().setPanelIndex(options);
    }

    public void setIcon(Icon icon)
    {
        this.getDialog().setIcon(icon);
    }

    public String getTitle()
    {
        return this.getDialog().getPanelTitle();
    }

    public void setTitle(String text)
    {
        this.getDialog().setPanelTitle(text);
    }

    public int getEditionOptions()
    {
        return this.getEditDialog().getMode();
    }

    public void setEditionOptions(int mode)
    {
        this.getEditDialog().setMode(mode);
    }

    public void setRegistrationOptions(int options)
    {
        this.getRegistrationDialog().setFlags(options);
    }

    public int getRegistrationOptions()
    {
        return this.getRegistrationDialog().getFlags();
    }

    public String getEditionTitle()
    {
        return this.getEditDialog().getTitle();
    }

    public void setEditionTitle(String text)
    {
        this.getEditDialog().setTitle(text);
    }

    public void setEditionIcon(Icon icon)
    {
        this.getEditDialog().setIcon(icon);
    }

    public void setRegistrationIcon(Icon icon)
    {
        this.getRegistrationDialog().setIcon(icon);
    }

    public boolean activateLicense(BaseLicenseChecker license)
    {
        ProductWizard wizard = getDialog();
        // Shares the cached dialog with deactivateLicense. The description and active state are
        // reset on every call, so the two flows do not leak state into each other.
        wizard.setPanelDescription(bundle.getString(strings[0]));
        wizard.setPanelActive(true);
        return wizard.showWizard();
    }

    public boolean deactivateLicense(BaseLicenseChecker license)
    {
        ProductWizard wizard = getDialog();
        wizard.setPanelDescription(bundle.getString(strings[1]));
        wizard.setPanelActive(false);
        return wizard.showWizard();
    }

    /**
     * @see com.jp.protection.pub.LicenseService#registerLicense(com.jp.protection.pub.BaseLicenseChecker)
     */
    public boolean registerLicense(BaseLicenseChecker license)
    {
        LicenseActivationDialog dialog = getEditDialog();
        // The edit dialog is given the checker passed in here, not the one stored in the
        // constructor.
        dialog.setProtectionLicense((LicenseChecker) license);
        return dialog.showWizard();
    }

    public boolean registerLicenseWithKey(BaseLicenseChecker license, String key)
    {
        boolean ret = false;
        LicenseActivationDialog dialog = getEditDialog();
        dialog.setProtectionLicense((LicenseChecker) license);

        // activate
        if (isActive() && !BitTools.checkBit(license.getLicense().getLicenseOptions(), 4))
        {
            ret = dialog.activate(false);
        }

        // if auto activation failed, use GUI
        if (!ret)
        {
            ret = dialog.showWizard();
        }

        return ret;
    }

    public boolean registerEdition(BaseLicenseChecker checker)
    {
        boolean ret = false;
        LicenseChecker protection = (LicenseChecker) checker;

        // check if true edition can be issued
        if (protection.getEditionInfo().isValid())
        {

            ServerActivationWizard dialog = getRegistrationDialog();
            // Set again even though getRegistrationDialog set it once, because the argument may
            // differ from the constructor's checker.
            dialog.setLicenseChecker(protection);
            ret = dialog.showWizard();
        }

        return ret;
    }

    /**
     * @return Returns the active flag.
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * @param active The active flag to set.
     */
    public void setActive(boolean active)
    {
        this.active = active;
    }

    protected String name;
    protected String company;

    /**
     * {@link BaseLicenseChecker} instance
     */
    protected BaseLicenseChecker license;

    protected Component parentComponent;

    protected LicenseActivationDialog editDialog;
    protected ServerActivationWizard registrationDialog;
    protected ActivationWizard dialog;
    protected ProductInfo productInfo;
    /**
     * Read only by registerLicenseWithKey to allow the non-interactive activation attempt.
     */
    protected boolean active = false;

    /**
     * First step of decoding the obfuscated string constants.
     */
    private static final char[] decodeChars(String s)
    {
        // Arrays of two or more characters come back unchanged. A one-character array has that
        // character XORed with a fixed constant.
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
        chars[0] ^= 0x4e;
        return chars;
    }    

    /**
     * Second step of decoding the obfuscated string constants.
     */
    private static final String decodeString(char ac[])
    {
        int i = 0;
        do
        {
            int k2;
            // The key cycles over five constants by index. For example, position 7 gives 7 % 5 =
            // 2, so the third constant is used.
            switch (i % 5)
            {
                case 0:
                    k2 = 5;
                    break;

                case 1:
                    k2 = 126;
                    break;

                case 2:
                    k2 = 97;
                    break;

                case 3:
                    k2 = 89;
                    break;

                default:
                    k2 = 78;
                    break;
            }
            ac[i] = (char) (ac[i] ^ k2);
            i++;
        }
        while (i < ac.length);

        // Interned, so equal results share one String instance.
        return new String(ac).intern();
    }

    /**
     * Built during class initialisation after bundle. The methods only read them at call time, so
     * the declaration order causes no problem.
     */
    private static final String strings[] = {
        decodeString(decodeChars(""))
        , decodeString(decodeChars(""))
    };
}
