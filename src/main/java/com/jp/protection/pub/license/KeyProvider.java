package com.jp.protection.pub.license;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The identity of this machine and of this installation's key store, from which activation keys are built.
 * <p>
 * The machine is identified by the hardware addresses of its network interfaces. The store keeps a
 * sequence number made on first use and the counters that change a licence's keys; it lives in the
 * user preferences, or in a file of the folder given to {@link #loadDirectory(File)}.
 */
public class KeyProvider
{
    /**
     * The file and preference keys below are shared by every provider, so renaming them loses
     * stored sequences and counters.
     */
    private static final String STORE_FILE = "keys.properties";
    private static final String SEQUENCE_KEY = "sequence";

    /**
     * Static: every provider in the JVM uses the same folder; null means user preferences.
     */
    protected static File directory;

    protected LicenseChecker checker;
    protected boolean debug;

    public KeyProvider(LicenseChecker checker)
    {
        this.checker = checker;
    }

    /**
     * Makes key providers keep their store in a file of this folder.
     */
    public static void loadDirectory(File dir)
    {
        directory = dir;
    }

    public void setDebug(boolean b)
    {
        debug = b;
    }

    /**
     * @return a new array of the hardware addresses of the network interfaces, sorted; the host name's hash
     *         when there are none.
     */
    public long[] getValues()
    {
        List values = new ArrayList();
        try
        {
            // getNetworkInterfaces may return null when there are no interfaces, hence the guard.
            for(Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();)
            {
                NetworkInterface ni = (NetworkInterface)e.nextElement();
                byte[] address = accept(ni) ? ni.getHardwareAddress() : null;
                if(address != null && address.length > 0)
                {
                    Long value = Long.valueOf(toLong(address));
                    // An address reported by more than one interface is counted once.
                    if(!values.contains(value))
                        values.add(value);
                }
            }
        }
        catch(SocketException e)
        {
            report(e);
        }
        // The result is never empty, so getValue can always take element 0.
        if(values.isEmpty())
        {
            try
            {
                values.add(Long.valueOf(getHostName().hashCode()));
            }
            catch(UnknownHostException e)
            {
                report(e);
                // Without a host name the single value is 0.
                values.add(Long.valueOf(0L));
            }
        }
        // Sorting makes the result independent of the order interfaces are listed in, so getValue
        // is the smallest value.
        Collections.sort(values);
        long[] result = new long[values.size()];
        for(int i = 0; i < result.length; i++)
            result[i] = ((Long)values.get(i)).longValue();
        return result;
    }

    /**
     * @return whether the interface's hardware address identifies the machine: it is up, not loopback, not virtual.
     */
    protected boolean accept(NetworkInterface ni) throws SocketException
    {
        return ni.isUp() && !ni.isLoopback() && !ni.isVirtual();
    }

    /**
     * @return the first of the values.
     */
    public long getValue()
    {
        return getValues()[0];
    }

    public String getUserId()
    {
        return System.getProperty("user.name");
    }

    /**
     * @return a code of the operating system and architecture.
     */
    public int getEnvironmentCode()
    {
        // A missing property is joined as the text "null", so the code is still produced.
        return (System.getProperty("os.name") + System.getProperty("os.arch")).hashCode();
    }

    /**
     * @return the store's sequence number, made on first use.
     */
    public synchronized int getSequence()
    {
        String value = read(SEQUENCE_KEY);
        if(value == null)
        {
            // nextInt(Integer.MAX_VALUE) gives 0 to Integer.MAX_VALUE - 1, so the stored number is
            // never negative.
            value = String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE));
            write(SEQUENCE_KEY, value);
        }
        // A stored value that is not a number throws NumberFormatException. readCounter has the
        // same rule.
        return Integer.parseInt(value);
    }

    public String getHostName() throws UnknownHostException
    {
        return InetAddress.getLocalHost().getHostName();
    }

    public String getHostAddress() throws UnknownHostException
    {
        return InetAddress.getLocalHost().getHostAddress();
    }

    /**
     * @return the counter of the named licence, 0 if none is stored.
     */
    public int readCounter(String name)
    {
        String value = read(LicenseChecker.counterKey(name));
        return value != null ? Integer.parseInt(value) : 0;
    }

    public void writeCounter(String name, int value)
    {
        write(LicenseChecker.counterKey(name), String.valueOf(value));
    }

    protected String read(String key)
    {
        if(directory == null)
            return Preferences.userNodeForPackage(KeyProvider.class).get(key, null);
        // A missing file reads as an empty store, so every key is null.
        return loadStore().getProperty(key);
    }

    protected void write(String key, String value)
    {
        if(directory == null)
        {
            Preferences node = Preferences.userNodeForPackage(KeyProvider.class);
            node.put(key, value);
            try
            {
                node.flush();
            }
            catch(BackingStoreException e)
            {
                report(e);
            }
            return;
        }
        // The whole file is read, changed and written back, so the other keys are kept.
        Properties store = loadStore();
        store.setProperty(key, value);
        // The folder is created on first write.
        directory.mkdirs();
        try(OutputStream out = new FileOutputStream(new File(directory, STORE_FILE)))
        {
            store.store(out, null);
        }
        catch(IOException e)
        {
            // A failed write is only printed in debug mode, so the value is lost without notice.
            report(e);
        }
    }

    protected Properties loadStore()
    {
        Properties store = new Properties();
        File file = new File(directory, STORE_FILE);
        if(file.isFile())
        {
            try(InputStream in = new FileInputStream(file))
            {
                store.load(in);
            }
            catch(IOException e)
            {
                report(e);
            }
        }
        return store;
    }

    protected void report(Exception e)
    {
        if(debug)
            e.printStackTrace();
    }

    /**
     * @return the address as a number: its bytes big-endian, longer ones folded to eight bytes.
     */
    protected static long toLong(byte[] address)
    {
        long value = 0;
        for(int i = 0; i < address.length; i++)
        {
            // The first eight bytes are shifted in big-endian order. For example,
            // 00:1A:2B:3C:4D:5E gives 0x001A2B3C4D5E.
            if(i < 8)
                value = (value << 8) | (address[i] & 0xff);
            else
                value ^= (long)(address[i] & 0xff) << (8 * (7 - i % 8));
        }
        return value;
    }
}
