/*
 * Round-trips launcher configurations through a jar. JarLauncherConfigWriter stores each
 * ProtectionLauncherConfig as a jar entry with LauncherConfigSerializer, and
 * ProtectionLauncherConfigReader loads one back as a resource relative to an application class. So
 * that the reader sees the new jar, App is defined again in a class loader whose search path is
 * that jar. The test also checks that the writer fires a single "saved" property event, that it is
 * disabled after writing, and that a resource that does not exist raises FileNotFoundException.
 */
package com.jp.protection.priv.pro.launcherstorage;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.jp.protection.priv.pro.LauncherConfigSerializer;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;

public class JarLauncherConfigWriterTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The application class the launcher names; it is loaded next to the configuration jar. */
    public static class App
    {
    }

    /** Loads {@link App} itself, so that its resources are looked up in the jar. */
    private static Class appClassNextTo(File jar) throws Exception
    {
        // The parent is App's own loader, so every other class still resolves as usual; only App
        // is redirected.
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, App.class.getClassLoader())
        {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                // All other names keep the normal parent-first delegation.
                if(!name.equals(App.class.getName()))
                    return super.loadClass(name, resolve);
                // App's bytes are taken from the parent as a resource and defined in this loader,
                // so the returned Class belongs to it and its resource lookups reach the jar.
                try(InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class"))
                {
                    byte[] b = in.readAllBytes();
                    return defineClass(name, b, 0, b.length);
                }
                catch(IOException e)
                {
                    // An unreadable class file is turned into ClassNotFoundException, the only
                    // checked exception loadClass may throw.
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // loadClass(String) goes through the overridden two-argument form, so this returns the
        // redefined App.
        return loader.loadClass(App.class.getName());
    }

    @Test
    public void configsWrittenToJarAreReadBackByTheLauncher() throws Exception
    {
        ProductInfo info = new ProductInfo();
        info.setProductId("P1");
        info.setProductName("Product One");
        info.setMajorVersion(2);
        info.getLinks().put("support", new ProductInfo.ProductInfoLink("http://localhost/support", "Support"));
        ProtectionLauncherConfig cfg = new ProtectionLauncherConfig();
        // The config's name becomes its jar entry name and is the path the reader later asks for.
        cfg.setName("launcher.xml");
        cfg.setProductInfo(info);
        cfg.setProfessional(true);
        cfg.setLicenseFileName("app.lic");
        cfg.setDecryptKeyBytes(new byte[] {1, 2, 3});
        cfg.setSecurityAlgorithm("SHA256withRSA");
        cfg.setActivationWizardOptions(6);

        JarLauncherConfigWriter writer = new JarLauncherConfigWriter();
        writer.getConfigs().add(cfg);
        // The second config has no name, to check that it is stored under its position in the
        // list.
        writer.getConfigs().add(new ProtectionLauncherConfig());
        // Enabled before writing; the test expects writeJarFile to fire exactly one "saved" event
        // and leave the writer disabled.
        writer.setEnabled(true);
        final List<String> events = new ArrayList<String>();
        writer.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                events.add(e.getPropertyName());
            }
        });
        File jar = new File(tmp.getRoot(), "config.jar");
        writer.writeJarFile(jar, new LauncherConfigSerializer());
        assertEquals(Arrays.asList("saved"), events);
        assertFalse(writer.isEnabled());
        try(JarFile file = new JarFile(jar))
        {
            assertNotNull(file.getEntry("launcher.xml"));
            assertNotNull(file.getEntry("1")); // an unnamed config is stored under its position
        }

        Class app = appClassNextTo(jar);
        // The leading slash makes the path absolute, so it is resolved from the root of the jar,
        // not from App's package.
        ProtectionLauncherConfig read = new ProtectionLauncherConfigReader().read(app, "/launcher.xml");
        assertEquals("Product One", read.getProductInfo().getProductName());
        assertEquals(2, read.getProductInfo().getMajorVersion());
        assertEquals("Support", read.getProductInfo().getLink("support").getLabel());
        assertEquals("http://localhost/support", read.getProductInfo().getLink("support").getUrl());
        assertTrue(read.isProfessional());
        // GUI was never set, so the default false must survive the round trip.
        assertFalse(read.isGUI());
        assertEquals("app.lic", read.getLicenseFileName());
        assertArrayEquals(new byte[] {1, 2, 3}, read.getDecryptKeyBytes());
        assertEquals(6, read.getActivationWizardOptions());
        try
        {
            // An absent configuration is expected to throw FileNotFoundException, not to return
            // null.
            new ProtectionLauncherConfigReader().read(app, "/missing.xml");
            fail("missing configuration read");
        }
        catch(FileNotFoundException expected)
        {
        }
    }
}
