package com.jp.protection.pub.pro.usage;

/**
 * Receives the usage counts of a usage record.
 */
public interface LicenseEventSink
{
    /**
     * @param record the usage record.
     * @param count the number of live records of the same licence.
     */
    void onEvent(LicenseRecord record, int count);
}
