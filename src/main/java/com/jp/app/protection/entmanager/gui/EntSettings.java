/*
 * Holds settings read from and written back to a Preferences node: host, type and mode strings,
 * four boolean switches, and a handle to the child node "connection". load must run before
 * getConnection returns a node. MainFrame loads these settings from the user node "settings" at
 * start. It saves them there after the options dialog is confirmed.
 */
package com.jp.app.protection.entmanager.gui;

import dev.model.Customer;

import java.util.prefs.Preferences;

/**
 * The settings of the entitlement manager's own connections: a host with its
 * type and mode, four switches, and the internet connection (direct or by
 * proxy), which is kept in a preferences node of its own.
 */
public class EntSettings {

    /**
     * Null until load runs. After that it is the child node, which Preferences.node creates when
     * it did not exist.
     */
    protected Preferences connection;
    protected String host;
    protected String type;
    protected String mode;
    protected boolean firstFlag;
    protected boolean secondFlag;
    protected boolean thirdFlag;
    protected boolean fourthFlag;

    /**
     * @return the node of the internet connection settings
     */
    public Preferences getConnection() {
        return connection;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }

    public boolean isThirdFlag() {
        return thirdFlag;
    }

    public void setThirdFlag(boolean thirdFlag) {
        this.thirdFlag = thirdFlag;
    }

    public boolean isFourthFlag() {
        return fourthFlag;
    }

    public void setFourthFlag(boolean fourthFlag) {
        this.fourthFlag = fourthFlag;
    }

    public void load(Preferences prefs) {
        connection = prefs.node("connection");
        // Missing keys leave the strings null and the switches false.
        host = prefs.get("host", null);
        type = prefs.get("type", null);
        mode = prefs.get("mode", null);
        firstFlag = prefs.getBoolean("firstFlag", false);
        secondFlag = prefs.getBoolean("secondFlag", false);
        thirdFlag = prefs.getBoolean("thirdFlag", false);
        fourthFlag = prefs.getBoolean("fourthFlag", false);
    }

    /**
     * Writes the same keys that load reads, with the strings going through Customer.put. Nothing
     * is written to the connection node here.
     */
    public void save(Preferences prefs) {
        Customer.put(prefs, "host", host);
        Customer.put(prefs, "type", type);
        Customer.put(prefs, "mode", mode);
        prefs.putBoolean("firstFlag", firstFlag);
        prefs.putBoolean("secondFlag", secondFlag);
        prefs.putBoolean("thirdFlag", thirdFlag);
        prefs.putBoolean("fourthFlag", fourthFlag);
    }
}
