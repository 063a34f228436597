package com.jp.protection.priv;

import com.jp.protection.license.LicenseProperties;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.FileOutputTarget;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.TargetListener;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.Vector;

/**
 * Decodes licences on the vendor side. Reading a licence tells the listeners which product it is for
 * ({@link TargetListener#targetOpened}); one of them sets that product, whose key then verifies the licence.
 */
public class LicenseCore
{
    /**
     * Listeners are notified from a clone, so one may add or remove listeners while an event is
     * running.
     */
    protected Vector listeners = new Vector();
    protected boolean enabled = true;
    protected boolean debug;
    protected Product product;
    protected License license;

    public synchronized void addListener(TargetListener listener)
    {
        // Adding the same listener twice has no effect; contains compares with equals.
        if(!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public synchronized void removeListener(TargetListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * @return whether licences are read; a disabled core reads none.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isDebug()
    {
        return debug;
    }

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    /**
     * Sets the product whose key verifies the licence being read.
     */
    public void setProduct(Product product)
    {
        this.product = product;
    }

    /**
     * @return the licence last read, null if it could not be read.
     */
    public License getLicense()
    {
        return license;
    }

    /**
     * Reads and verifies a licence; one that does not verify is not read.
     *
     * @param in the licence bytes.
     * @param path where they come from.
     * @throws Exception if the licence cannot be read or its product is unknown.
     */
    public void readLicense(InputStream in, String path) throws Exception
    {
        // The licence is cleared first, so a disabled or failed read never leaves the previous
        // licence in getLicense.
        license = null;
        // A disabled core returns without reading or closing the stream.
        if(!enabled)
            return;
        byte[] data;
        try
        {
            data = in.readAllBytes();
        }
        finally
        {
            // The stream is closed even when reading fails.
            in.close();
        }
        Properties properties = new Properties();
        properties.load(new StringReader(LicenseReader.getContent(data)));
        String productName = properties.getProperty(LicenseProperties.productKey);

        OutputTarget target = new FileOutputTarget(new File(path));
        // This reset means only a listener answering targetOpened can supply the product; one set
        // before this call is discarded.
        product = null;
        fireTargetOpened(target, productName);
        try
        {
            if(product == null)
                throw new IllegalStateException(productName);
            LicenseReader reader = new LicenseReader();
            reader.setOutputTarget(target);
            reader.setDecryptKeyBytes(product.getPublicKeyBytes());
            reader.setSecurityAlgorithm(product.getSecurityAlgorithm());
            license = reader.decodeLicense(data);
        }
        finally
        {
            // Once targetOpened has fired, targetClosed always follows, even when the product is
            // unknown or decoding fails.
            fireTargetClosed(target, productName);
        }
    }

    protected void fireTargetOpened(OutputTarget target, String name)
    {
        Vector v = (Vector)listeners.clone();
        for(int i = 0; i < v.size(); i++)
            ((TargetListener)v.elementAt(i)).targetOpened(target, name);
    }

    protected void fireTargetClosed(OutputTarget target, String name)
    {
        Vector v = (Vector)listeners.clone();
        for(int i = 0; i < v.size(); i++)
            ((TargetListener)v.elementAt(i)).targetClosed(target, name);
    }
}
