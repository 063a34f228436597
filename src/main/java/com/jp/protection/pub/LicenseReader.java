package com.jp.protection.pub;

import com.jp.protection.license.LicenseProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

/**
 * Finds, verifies and reads the licence of the protected product.
 * <p>
 * A licence is its properties text (see {@link LicenseProperties#writeLicense}) signed with the
 * vendor's private key: the length of the text, the text in UTF-8, then the signature.
 * The reader verifies it with the public key bytes (X.509) and the signature algorithm.
 */
public class LicenseReader
{
    /**
     * When null, no licence install is offered and a missing licence stays missing.
     */
    protected ProductPanel issueResolver;
    protected String licenseResourceFolder;
    protected String licenseFileName;
    protected String licenseFolder;
    protected boolean licenseUserHomeRelative;
    /**
     * This is the vendor's public key (X.509): decode uses it as the verifying key.
     */
    protected byte[] decryptKeyBytes;
    protected String securityAlgorithm;
    protected OutputTarget outputTarget;
    /**
     * Only parse sets this, and readLicense clears it.
     */
    protected String licenseSource;

    public ProductPanel getIssueResolver()
    {
        return issueResolver;
    }

    /**
     * @param resolver lets the user install a licence when there is none or it cannot be used.
     */
    public void setIssueResolver(ProductPanel resolver)
    {
        issueResolver = resolver;
    }

    public void setLicenseResourceFolder(String folder)
    {
        licenseResourceFolder = folder;
    }

    public void setLicenseFileName(String fileName)
    {
        licenseFileName = fileName;
    }

    public void setLicenseFolder(String folder)
    {
        licenseFolder = folder;
    }

    public void setLicenseUserHomeRelative(boolean relative)
    {
        licenseUserHomeRelative = relative;
    }

    public void setDecryptKeyBytes(byte[] keyBytes)
    {
        decryptKeyBytes = keyBytes;
    }

    public void setSecurityAlgorithm(String algorithm)
    {
        securityAlgorithm = algorithm;
    }

    /**
     * @return the licence file (in the licence folder, under the user home when so set).
     */
    public File getLicenseFile()
    {
        File folder = null;
        // Example: home /home/u, folder app and file x.lic give /home/u/app/x.lic. Without either,
        // the file is relative to the working directory.
        if(licenseUserHomeRelative)
            folder = new File(System.getProperty("user.home"));
        // An empty folder name adds no level.
        if(licenseFolder != null && licenseFolder.length() > 0)
            folder = new File(folder, licenseFolder);
        return new File(folder, licenseFileName);
    }

    /**
     * @return the licence shipped as a resource in the licence resource folder, null if there is none.
     */
    public URL getLicenseResource()
    {
        if(licenseResourceFolder == null || licenseFileName == null)
            return null;
        // An empty resource folder puts the file at the class path root.
        String path = licenseResourceFolder.length() > 0 ? licenseResourceFolder + '/' + licenseFileName : licenseFileName;
        // Class loader resource names take no leading slash, so /lic/x.lic becomes lic/x.lic.
        while(path.startsWith("/"))
            path = path.substring(1);
        return LicenseReader.class.getClassLoader().getResource(path);
    }

    /**
     * @return where the licence is read from and written to: the licence file, which falls back on the
     *         licence resource for reading.
     */
    public OutputTarget getOutputTarget()
    {
        // Built once, on first use; setOutputTarget replaces it.
        if(outputTarget == null)
        {
            outputTarget = new FileOutputTarget(null)
            {
                // The file is asked for on each call, so later setter calls take effect.
                public File getFile()
                {
                    return getLicenseFile();
                }

                public byte[] getBytes()
                {
                    byte[] bytes = super.getBytes();
                    // A licence file on disk wins over the shipped resource.
                    return bytes != null ? bytes : readResource();
                }
            };
        }
        return outputTarget;
    }

    public void setOutputTarget(OutputTarget target)
    {
        outputTarget = target;
    }

    /**
     * @return the text of the licence last read, null if none could be read.
     */
    public String getLicenseSource()
    {
        return licenseSource;
    }

    /**
     * Reads the licence. When there is none, or it cannot be verified, the issue resolver is asked to install
     * one and the licence is read again.
     *
     * @return the licence, null if there is no usable one.
     */
    public LicenseImpl readLicense()
    {
        OutputTarget target = getOutputTarget();
        // Cleared first, so a failed read leaves no stale text.
        licenseSource = null;
        byte[] data = target.getBytes();
        if(data == null)
        {
            if(issueResolver == null || !issueResolver.showFirstPage(target))
                return null;
            data = target.getBytes();
        }
        LicenseImpl license = parse(data);
        // The second page is shown only when bytes exist but give no licence, and the licence is
        // retried once.
        if(license == null && data != null && issueResolver != null && issueResolver.showSecondPage(target))
            license = parse(target.getBytes());
        return license;
    }

    /**
     * Verifies and reads licence bytes, e.g. a licence issued by a licensing server.
     *
     * @return the licence, null if the bytes are no licence or do not verify.
     */
    public LicenseImpl decodeLicense(byte[] data)
    {
        // Unlike parse, this leaves the licence source alone.
        String text = verify(data);
        return text != null ? toLicense(text) : null;
    }

    /**
     * @return the verified licence, null if there is none or it does not verify; its text becomes the
     *         licence source.
     */
    protected LicenseImpl parse(byte[] data)
    {
        String text = verify(data);
        LicenseImpl license = text != null ? toLicense(text) : null;
        // Text that verifies but does not read as a licence is not kept.
        licenseSource = license != null ? text : null;
        return license;
    }

    /**
     * @return the licence text, null if there are no bytes or they do not verify.
     */
    protected String verify(byte[] data)
    {
        if(data == null)
            return null;
        try
        {
            // Any failure counts as no licence: a bad key, an unknown algorithm, truncated bytes
            // or a wrong signature.
            return decode(data, decryptKeyBytes, securityAlgorithm);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    protected LicenseImpl toLicense(String text)
    {
        try
        {
            Properties properties = new Properties();
            properties.load(new StringReader(text));
            LicenseImpl license = new LicenseImpl();
            LicenseProperties.readLicense(license, properties);
            // The location is always the output target's path, even for bytes passed to
            // decodeLicense.
            license.setLicenseLocation(getOutputTarget().getPath());
            return license;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    protected byte[] readResource()
    {
        URL resource = getLicenseResource();
        if(resource == null)
            return null;
        try(InputStream in = resource.openStream())
        {
            return in.readAllBytes();
        }
        catch(IOException e)
        {
            return null;
        }
    }

    /**
     * Signs the licence text.
     *
     * @param text the licence properties text.
     * @param privateKeyBytes the vendor's private key (PKCS#8).
     * @param algorithm the signature algorithm, e.g. SHA256withRSA.
     * @return the licence bytes.
     */
    public static byte[] encode(String text, byte[] privateKeyBytes, String algorithm)
        throws GeneralSecurityException, IOException
    {
        byte[] content = text.getBytes(StandardCharsets.UTF_8);
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(KeyFactory.getInstance(keyAlgorithm(algorithm))
            .generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes)));
        signature.update(content);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: a 4-byte big-endian length, the text, then the signature to the end. For
        // example, 100 bytes of text and a 256-byte signature make 360 bytes.
        out.writeInt(content.length);
        out.write(content);
        out.write(signature.sign());
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Verifies the licence bytes and returns their text.
     *
     * @param data the licence bytes.
     * @param publicKeyBytes the vendor's public key (X.509).
     * @param algorithm the signature algorithm.
     * @throws SignatureException if the signature does not match.
     */
    public static String decode(byte[] data, byte[] publicKeyBytes, String algorithm)
        throws GeneralSecurityException, IOException
    {
        byte[] content = content(data);
        // The signature is everything after the text; 360 bytes with length 100 leave 256.
        byte[] signed = new byte[data.length - 4 - content.length];
        System.arraycopy(data, 4 + content.length, signed, 0, signed.length);
        Signature signature = Signature.getInstance(algorithm);
        signature.initVerify(KeyFactory.getInstance(keyAlgorithm(algorithm))
            .generatePublic(new X509EncodedKeySpec(publicKeyBytes)));
        signature.update(content);
        // A mismatch throws instead of returning false; verify turns the exception into null.
        if(!signature.verify(signed))
            throw new SignatureException();
        return new String(content, StandardCharsets.UTF_8);
    }

    /**
     * @return the licence text without verifying it, to find out which product's key verifies it.
     */
    public static String getContent(byte[] data) throws IOException
    {
        return new String(content(data), StandardCharsets.UTF_8);
    }

    private static byte[] content(byte[] data) throws IOException
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int length = in.readInt();
        // This check stops a bad header from allocating a huge array, and it means readFully
        // cannot run short. Data under 4 bytes already fails in readInt.
        if(length < 0 || length > data.length - 4)
            throw new IOException(String.valueOf(length));
        byte[] content = new byte[length];
        in.readFully(content);
        return content;
    }

    /**
     * @return the key algorithm of a signature algorithm: the part after "with" (EC for ECDSA).
     */
    protected static String keyAlgorithm(String algorithm)
    {
        // Example: SHA256withRSA gives RSA and SHA256withECDSA gives EC; with no "with", the whole
        // name is used.
        int index = algorithm.toUpperCase().lastIndexOf("WITH");
        String key = index >= 0 ? algorithm.substring(index + 4) : algorithm;
        return key.equalsIgnoreCase("ECDSA") ? "EC" : key;
    }
}
