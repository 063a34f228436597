/*
 * Checks LicenseReader's static signing format and its file-based reading. encode signs the
 * licence text with a private key and decode verifies it with the matching public key, so the
 * tests flip one bit, swap in a foreign key pair, and pass malformed bytes, each time expecting
 * the matching exception. File reading is driven through an issue resolver that is asked to
 * install a licence when none exists and is then told that the installed one is unusable. The
 * OutputTarget that receives installed bytes is also checked for creating its folder and for how
 * it notifies its listeners.
 */
package com.jp.protection.pub;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class LicenseReaderTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * ECDSA over SHA-256 lets each run generate a fresh key pair instead of relying on stored
     * keys.
     */
    private static final String ALG = "SHA256withECDSA";
    private static final String TEXT = "product=P\nnumber=42\n";

    private static KeyPair keys() throws Exception
    {
        // Each call makes a new 256-bit EC pair, so a second call acts as a different vendor whose
        // public key must not verify the first vendor's licence.
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        return g.generateKeyPair();
    }

    private static byte[] tamper(byte[] licence)
    {
        // The copy keeps the signed original intact for the checks that follow.
        byte[] bytes = licence.clone();
        bytes[8] ^= 1; // a letter of the licence text
        return bytes;
    }

    @Test
    public void signedLicenceVerifiesAndTamperedOrForeignOneIsRefused() throws Exception
    {
        KeyPair vendor = keys();
        byte[] licence = LicenseReader.encode(TEXT, vendor.getPrivate().getEncoded(), ALG);
        // getContent returns the same text without being given any key.
        assertEquals(TEXT, LicenseReader.decode(licence, vendor.getPublic().getEncoded(), ALG));
        assertEquals(TEXT, LicenseReader.getContent(licence));

        try
        {
            // A single flipped bit must fail verification with SignatureException instead of
            // returning the altered text.
            LicenseReader.decode(tamper(licence), vendor.getPublic().getEncoded(), ALG);
            fail("tampered licence accepted");
        }
        catch(SignatureException expected)
        {
        }
        try
        {
            LicenseReader.decode(licence, keys().getPublic().getEncoded(), ALG);
            fail("licence of another vendor accepted");
        }
        catch(SignatureException expected)
        {
        }
        try
        {
            // Bytes that are not a well-formed licence are expected to fail with IOException
            // rather than SignatureException.
            LicenseReader.decode(new byte[] {0x7f, 0, 0, 0, 'x'}, vendor.getPublic().getEncoded(), ALG);
            fail("garbage accepted");
        }
        catch(IOException expected)
        {
        }
    }

    @Test
    public void readerAsksForLicenceWhenMissingAndRefusesTamperedOneInstalled() throws Exception
    {
        KeyPair vendor = keys();
        final byte[] tampered = tamper(LicenseReader.encode(TEXT, vendor.getPrivate().getEncoded(), ALG));
        LicenseReader reader = new LicenseReader();
        reader.setLicenseFolder(tmp.getRoot().getPath());
        reader.setLicenseFileName("app.lic");
        reader.setDecryptKeyBytes(vendor.getPublic().getEncoded());
        reader.setSecurityAlgorithm(ALG);
        final List<String> asked = new ArrayList<String>();
        // The first page installs a licence by writing the tampered bytes into the target; the
        // second page records that it was shown and returns false.
        reader.setIssueResolver(new ProductPanel()
        {
            public boolean showFirstPage(OutputTarget target)
            {
                asked.add("install " + target.getPath());
                try(OutputStream out = target.openStream())
                {
                    out.write(tampered);
                }
                catch(IOException e)
                {
                    throw new AssertionError(e);
                }
                // Returning true reports the install as done, so the reader goes on to read the
                // file it just received.
                return true;
            }

            public boolean showSecondPage(OutputTarget target)
            {
                asked.add("unusable");
                return false;
            }
        });

        // The tampered file is refused: no licence and no recorded source, after the resolver saw
        // install and then unusable, in that order.
        assertNull(reader.readLicense());
        assertNull(reader.getLicenseSource());
        File file = new File(tmp.getRoot(), "app.lic");
        assertEquals(Arrays.asList("install " + file.getPath(), "unusable"), asked);
        // The target keeps the bytes written to it, even though they did not verify.
        assertArrayEquals(tampered, reader.getOutputTarget().getBytes());
    }

    @Test
    public void writingTheLicenceTargetCreatesItsFolderAndTellsListeners() throws Exception
    {
        LicenseReader reader = new LicenseReader();
        // The nested folder does not exist yet; the target is expected to create it on the first
        // write.
        File folder = new File(tmp.getRoot(), "a/b");
        reader.setLicenseFolder(folder.getPath());
        reader.setLicenseFileName("app.lic");
        OutputTarget target = reader.getOutputTarget();
        // Nothing has been written yet, so there are no bytes.
        assertNull(target.getBytes());

        final List<String> told = new ArrayList<String>();
        // With true, this listener is expected to be told only once, with the file path as the
        // text; the one built with false is told on every write.
        target.addOutputListener(new OutputAdapter(true)
        {
            public void outputChanged(OutputTarget t, String text)
            {
                told.add("once " + text);
            }
        });
        target.addOutputListener(new OutputAdapter(false)
        {
            public void outputChanged(OutputTarget t, String text)
            {
                told.add("always");
            }
        });
        // The second write replaces the first, so only the last bytes remain.
        for(int i = 1; i <= 2; i++)
        {
            try(OutputStream out = target.openStream())
            {
                out.write(new byte[] {1, 2, (byte)i});
            }
        }
        assertArrayEquals(new byte[] {1, 2, 2}, target.getBytes());
        assertEquals(Arrays.asList("once " + new File(folder, "app.lic").getPath(), "always", "always"), told);
    }
}
