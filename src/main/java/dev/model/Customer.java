/*
 * Holds a customer's contact fields as a serializable bean and copies them to and from a
 * Preferences node, each under its name in PROPERTIES. A round trip keeps null text fields null,
 * because storing removes the key and reading defaults to null; contactMe reads back false when
 * absent. The array indices used by both copy methods must stay matched to the array's order.
 */
package dev.model;

import java.io.Serializable;
import java.util.prefs.Preferences;

/**
 * Contact data of a licence's customer (JavaBean).
 */
public class Customer implements Serializable {

    public static final long serialVersionUID = 1L;

    /** Names of the bean properties, as copied to other customer beans. */
    public static final String[] PROPERTIES = new String[] {
        "firstName", "lastName", "title", "company", "phone", "email",
        "address", "city", "zip", "state", "country", "contactMe"};

    /**
     * Any text field may be null; such a field is removed from the node on store rather than
     * written.
     */
    protected String firstName;
    protected String lastName;
    protected String title;
    protected String company;
    protected String phone;
    protected String email;
    protected String address;
    protected String city;
    protected String zip;
    protected String state;
    protected String country;
    /**
     * Stored with putBoolean; a node without this key reads back false.
     */
    protected boolean contactMe;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isContactMe() {
        return contactMe;
    }

    public void setContactMe(boolean contactMe) {
        this.contactMe = contactMe;
    }

    /** Stores the properties in the node, each under its property name. */
    public void toPreferences(Preferences node) {
        // Each index names its field's key, e.g. PROPERTIES[3] is "company"; reordering the array
        // without editing these lines would file values under the wrong keys.
        put(node, PROPERTIES[0], firstName);
        put(node, PROPERTIES[1], lastName);
        put(node, PROPERTIES[2], title);
        put(node, PROPERTIES[3], company);
        put(node, PROPERTIES[4], phone);
        put(node, PROPERTIES[5], email);
        put(node, PROPERTIES[6], address);
        put(node, PROPERTIES[7], city);
        put(node, PROPERTIES[8], zip);
        put(node, PROPERTIES[9], state);
        put(node, PROPERTIES[10], country);
        node.putBoolean(PROPERTIES[11], contactMe);
    }

    /** Reads the properties stored by {@link #toPreferences(Preferences)}. */
    public void fromPreferences(Preferences node) {
        // Every field is overwritten: a key missing from the node sets its field to null, so no
        // earlier value survives.
        firstName = node.get(PROPERTIES[0], null);
        lastName = node.get(PROPERTIES[1], null);
        title = node.get(PROPERTIES[2], null);
        company = node.get(PROPERTIES[3], null);
        phone = node.get(PROPERTIES[4], null);
        email = node.get(PROPERTIES[5], null);
        address = node.get(PROPERTIES[6], null);
        city = node.get(PROPERTIES[7], null);
        zip = node.get(PROPERTIES[8], null);
        state = node.get(PROPERTIES[9], null);
        country = node.get(PROPERTIES[10], null);
        // getBoolean also falls back to false when the stored text is not a boolean.
        contactMe = node.getBoolean(PROPERTIES[11], false);
    }

    /** Stores the value under the key; null removes the key. */
    public static void put(Preferences node, String key, String value) {
        // Preferences.put rejects a null value with NullPointerException, so null is turned into a
        // removal.
        if (value != null) {
            node.put(key, value);
        } else {
            // Removing also clears text left by an earlier store, so a later fromPreferences reads
            // null instead of stale data.
            node.remove(key);
        }
    }
}
