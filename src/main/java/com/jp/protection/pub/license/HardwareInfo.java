package com.jp.protection.pub.license;

import java.io.File;
import java.net.UnknownHostException;

/**
 * Describes this machine for a licence request.
 */
public class HardwareInfo
{
    protected String hardwareId;
    protected KeyProvider provider;

    /**
     * @param hardwareId the machine's key.
     * @param provider the key provider that identifies the machine.
     */
    public HardwareInfo(String hardwareId, KeyProvider provider)
    {
        this.hardwareId = hardwareId;
        this.provider = provider;
    }

    public String getHardwareId()
    {
        return hardwareId;
    }

    /**
     * @return the architecture and the number of processors.
     */
    public String getCpuInfo()
    {
        // For example "amd64 8" on an eight-processor 64-bit machine.
        return System.getProperty("os.arch") + ' ' + Runtime.getRuntime().availableProcessors();
    }

    /**
     * @return the host name and address, null if they are unknown.
     */
    public String getNetworkInfo()
    {
        try
        {
            // The local host is looked up twice, once for the name and once for the address.
            return provider.getHostName() + ' ' + provider.getHostAddress();
        }
        catch(UnknownHostException e)
        {
            return null;
        }
    }

    /**
     * @return the size of each file system root.
     */
    public long[] getDiskInfo()
    {
        File[] roots = File.listRoots();
        long[] sizes = new long[roots.length];
        for(int i = 0; i < roots.length; i++)
            sizes[i] = roots[i].getTotalSpace();
        return sizes;
    }
}
