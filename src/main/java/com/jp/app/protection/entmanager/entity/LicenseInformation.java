package com.jp.app.protection.entmanager.entity;

/**
 * What the application's own licence allows.
 */
public class LicenseInformation {

    protected int userCount;

    /**
     * The count is kept as given, with no range check, so 0 or a negative value is accepted.
     */
    public LicenseInformation(int userCount) {
        this.userCount = userCount;
    }

    /** @return the number of users the licence allows */
    public int getUserCount() {
        return userCount;
    }
}
