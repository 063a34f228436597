package com.jp.app.protection.entmanager.gui;

import java.util.prefs.Preferences;

/**
 * How the lists show their entries and reach the customers: tool tips, and the
 * URL patterns of the e-mail, phone and web search actions ({0} is the
 * address, the phone number or the company). They are read from a preferences
 * node.
 */
public class ViewSettings {

    protected boolean showTooltips;
    protected boolean showLicenseTooltips;
    protected String emailUrl;
    protected String phoneUrl;
    protected String webSearchUrl;

    /** @return whether the customer list shows a tool tip for each customer */
    public boolean isShowTooltips() {
        return showTooltips;
    }

    /** @return whether the licence list shows a tool tip for each licence */
    public boolean showLicenseTooltips() {
        return showLicenseTooltips;
    }

    public String getEmailUrl() {
        return emailUrl;
    }

    /** @return the pattern of the phone action; blank hides the action */
    public String getPhoneUrl() {
        return phoneUrl;
    }

    public String getWebSearchUrl() {
        return webSearchUrl;
    }

    /**
     * Keys missing from the node fall back to defaults: both tool tips on, a mailto pattern for
     * e-mail, a blank phone pattern that hides the phone action, and a web search pattern. Until
     * load runs, the patterns are null.
     */
    public void load(Preferences prefs) {
        showTooltips = prefs.getBoolean("showTooltips", true);
        showLicenseTooltips = prefs.getBoolean("showLicenseTooltips", true);
        emailUrl = prefs.get("emailUrl", "mailto:{0}");
        phoneUrl = prefs.get("phoneUrl", "");
        webSearchUrl = prefs.get("webSearchUrl", "https://duckduckgo.com/?q={0}");
    }
}
