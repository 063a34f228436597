package com.jp.protection.pub.license;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * A key provider that also counts the hardware addresses of interfaces that are down or virtual, so that
 * keys stay valid when the network changes.
 */
public class ExtendedKeyProvider extends KeyProvider
{
    public ExtendedKeyProvider(LicenseChecker checker)
    {
        super(checker);
    }

    protected boolean accept(NetworkInterface ni) throws SocketException
    {
        // Down and virtual interfaces count too, so on the same machine the values can differ from
        // those of KeyProvider.
        return !ni.isLoopback();
    }
}
