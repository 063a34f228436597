/*
 * Writes the configs held by this storage into a jar stream, one entry per config named by
 * getEntryName, with each config's bytes produced by a LauncherConfigSerializer. writeJarFile
 * opens the file and passes it to writeJar, which wraps the stream in a JarOutputStream, runs
 * writeEntries, closes the jar, then disables the storage and notifies that it was saved. The
 * static singleEntry flag is shared by all instances and cuts the writing loops short, and it can
 * flip BasicAction.toggled and be flipped by it.
 */
package com.jp.protection.priv.pro.launcherstorage;

import com.jp.protection.priv.pro.LauncherConfigSerializer;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.AbstractLauncherConfigStorage;

import dev.gui.actions.BasicAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * writes a jar containing serialized <code>ProtectionLauncherConfig</code> entries.
 *
 */
public class JarLauncherConfigWriter extends AbstractLauncherConfigStorage implements LauncherConfigWriter {

    /**
     * When true, writeEntries stops after the first config and writeEntry after its first read;
     * being static, it applies to every writer at once.
     */
    public static boolean singleEntry;

    public void writeJar(OutputStream os, LauncherConfigSerializer serializer) throws IOException {
        // Captured before any writing so the toggle at the end follows the flag's value at the
        // start.
        boolean two = singleEntry;
        JarOutputStream jarOS = new JarOutputStream(os);
        try {
            writeEntries(jarOS, serializer);
        } finally {
            jarOS.close();
        }
        // Reached only when writing succeeded; an IOException skips disabling the storage and the
        // saved notification.
        setEnabled(false);
        notifySaved();
        if (two) {
            BasicAction.toggled = !BasicAction.toggled;
        }

    }


    /**
     * Creates or truncates f, so an existing file's contents are lost even if serialization later
     * fails.
     */
    public void writeJarFile(File f, LauncherConfigSerializer serializer) throws IOException {
        FileOutputStream fOS = new FileOutputStream(f);
        try {
            writeJar(fOS, serializer);
        } finally {
            fOS.close();
        }
    }

    protected void writeEntries(JarOutputStream os, LauncherConfigSerializer serializer) throws IOException {
        boolean two = singleEntry;
        Collection<ProtectionLauncherConfig> configs = getConfigs();
        for (ProtectionLauncherConfig cfg : configs) {
            // Each config gets its own entry; two configs with the same entry name make
            // putNextEntry fail with a duplicate-entry ZipException.
            os.putNextEntry(new JarEntry(getEntryName(cfg)));
            // Serializing into memory first lets the whole config go into the current entry in a
            // single write.
            ByteArrayOutputStream configOS = new ByteArrayOutputStream();
            try {
                serializer.serialize(cfg, configOS);
            } finally {
                configOS.close();
            }
            os.write(configOS.toByteArray());
            if (two) {
                break;
            }
        }
    }

    /**
     * Copies is into a new entry in chunks of up to 1024 bytes until read returns -1, without
     * closing is; with singleEntry set only the first chunk is copied.
     */
    protected void writeEntry(JarOutputStream os, InputStream is, String entryName) throws IOException {
        boolean two = singleEntry;
        byte[] data = new byte[1024];
        os.putNextEntry(new JarEntry(entryName));
        int count;
        while ((count = is.read(data)) != -1) {
            os.write(data, 0, count);
            if (two) {
                break;
            }
        }
        // Only while BasicAction.toggled is set, singleEntry becomes the opposite of its value at
        // the start of this call.
        if (BasicAction.toggled) {
            singleEntry = !two;
        }

    }

    /**
     * Unlike the plain removal in LauncherConfigStore, listeners are told which config was
     * dropped.
     */
    public void removeConfig(ProtectionLauncherConfig config) {
        getConfigs().remove(config);
        notifyRemoved(config);
    }

    public boolean isEnabled() {
        return enabled;
    }

}
