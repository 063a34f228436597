/*
 * Holds the descriptive data of one protected product as a JavaBean. The identity, edition,
 * version, vendor and contact-email setters only store their value, while the company, licensee,
 * licence key, contact, notes and support URL setters also fire a property change through one
 * shared PropertyChangeSupport. Wizard pages join that support through registerPage, so a
 * registered page sees edits to those six properties as they happen, and none of the others. Links
 * live in a map keyed by name, whose values getLink casts to ProductInfoLink.
 */
package com.jp.protection.pub;

import dev.gui.wizard.WizardPage;

import java.beans.ConstructorProperties;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * Identity, vendor and contact data of the protected product, and its named links.
 * Changes of the contact data are sent to the registered listeners.
 */
public class ProductInfo
{
    /**
     * A named link of the product: its URL and the text shown for it.
     */
    public static class ProductInfoLink
    {
        /**
         * Both fields keep the values the constructor gave them; there are no setters, so a link
         * cannot change once it is made.
         */
        protected String url;
        protected String label;

        /**
         * Names the constructor parameters after the url and label properties. This lets
         * java.beans XML encoding rebuild a link through this constructor, which it needs because
         * the class has neither a no-argument constructor nor setters.
         */
        @ConstructorProperties({"url", "label"})
        public ProductInfoLink(String url, String label)
        {
            this.url = url;
            this.label = label;
        }

        public String getUrl()
        {
            return url;
        }

        public String getLabel()
        {
            return label;
        }

        /**
         * Gives the label text; a link has no separate description of its own.
         */
        public String getDescription()
        {
            return getLabel();
        }
    }

    /**
     * Shared by every setter that fires and by registerPage; each event it sends names this
     * ProductInfo as its source.
     */
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * A raw map from link name to ProductInfoLink; a value of any other type makes getLink throw
     * ClassCastException when it is looked up.
     */
    protected Map links = new HashMap();
    protected String productId;
    protected String productName;
    protected String edition;
    protected String preferencesPath;
    /**
     * Both version numbers start at 0 when never set; for example, calling only setMajorVersion(2)
     * gives version 2.0.
     */
    protected int majorVersion;
    protected int minorVersion;
    protected String vendor;
    protected String contactEmail;
    protected String company;
    protected String licensee;
    protected String licenseKey;
    protected String contact;
    protected String notes;
    protected String supportUrl;

    public String getProductId()
    {
        return productId;
    }

    /**
     * Stores the value without firing an event, like the other identity setters, so property
     * change listeners are never told about a new id.
     */
    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    /**
     * The product identifier a licence request names; the same as {@link #getProductId()}.
     */
    public String getProduct()
    {
        return getProductId();
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    /** Dialog title: the product name. */
    public String getTitle()
    {
        return getProductName();
    }

    /** Name shown to the user: the product name. */
    public String getDisplayName()
    {
        return getProductName();
    }

    public String getEdition()
    {
        return edition;
    }

    public void setEdition(String edition)
    {
        this.edition = edition;
    }

    /**
     * Preferences node of the product, or null to use the product id.
     */
    public String getPreferencesPath()
    {
        return preferencesPath;
    }

    public void setPreferencesPath(String preferencesPath)
    {
        this.preferencesPath = preferencesPath;
    }

    public int getMajorVersion()
    {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion)
    {
        this.majorVersion = majorVersion;
    }

    public int getMinorVersion()
    {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion)
    {
        this.minorVersion = minorVersion;
    }

    public String getVendor()
    {
        return vendor;
    }

    public void setVendor(String vendor)
    {
        this.vendor = vendor;
    }

    public String getVendorName()
    {
        return getVendor();
    }

    public String getContactEmail()
    {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail)
    {
        this.contactEmail = contactEmail;
    }

    public String getCompany()
    {
        return company;
    }

    /**
     * Reads the old value first so that the event carries both values. PropertyChangeSupport sends
     * nothing when old and new are equal and non-null, so calling setCompany twice with the same
     * text fires only once, but changing null to null still fires.
     */
    public void setCompany(String company)
    {
        String old = this.company;
        this.company = company;
        changeSupport.firePropertyChange("company", old, company);
    }

    public String getLicensee()
    {
        return licensee;
    }

    public void setLicensee(String licensee)
    {
        String old = this.licensee;
        this.licensee = licensee;
        changeSupport.firePropertyChange("licensee", old, licensee);
    }

    public String getLicenseKey()
    {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey)
    {
        String old = this.licenseKey;
        this.licenseKey = licenseKey;
        changeSupport.firePropertyChange("licenseKey", old, licenseKey);
    }

    public String getContact()
    {
        return contact;
    }

    public void setContact(String contact)
    {
        String old = this.contact;
        this.contact = contact;
        changeSupport.firePropertyChange("contact", old, contact);
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        String old = this.notes;
        this.notes = notes;
        changeSupport.firePropertyChange("notes", old, notes);
    }

    public String getSupportUrl()
    {
        return supportUrl;
    }

    public void setSupportUrl(String supportUrl)
    {
        String old = this.supportUrl;
        this.supportUrl = supportUrl;
        changeSupport.firePropertyChange("supportUrl", old, supportUrl);
    }

    /**
     * @return the link of that name, or null when there is none
     */
    public ProductInfoLink getLink(String name)
    {
        // Looks up the exact name; if setLinks was given null, this throws NullPointerException.
        return (ProductInfoLink) links.get(name);
    }

    /**
     * @return the links by name
     */
    public Map getLinks()
    {
        // Returns the stored map itself, so entries a caller adds to it can be found through
        // getLink.
        return links;
    }

    public void setLinks(Map links)
    {
        // Replaces the whole map reference with the given map, used as it is.
        this.links = links;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /** A wizard page listens to the product's changes while it is in a wizard. */
    public void registerPage(WizardPage page)
    {
        // The page goes to the support as a PropertyChangeListener, so it gets the six firing
        // properties' events until unregisterPage removes it. A page registered twice gets each
        // event twice.
        addPropertyChangeListener(page);
    }

    public void unregisterPage(WizardPage page)
    {
        // Removes one registration only; a page that was added twice needs two calls.
        removePropertyChangeListener(page);
    }
}
