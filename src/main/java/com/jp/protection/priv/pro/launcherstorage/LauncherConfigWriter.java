/*
 * Contract for writing launcher configurations into a jar, given either as an open output stream
 * or as a file, through a serializer.
 */
package com.jp.protection.priv.pro.launcherstorage;

import com.jp.protection.priv.pro.LauncherConfigSerializer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes launcher configurations into a jar.
 */
public interface LauncherConfigWriter
{
    void writeJar(OutputStream os, LauncherConfigSerializer serializer) throws IOException;

    void writeJarFile(File f, LauncherConfigSerializer serializer) throws IOException;
}
