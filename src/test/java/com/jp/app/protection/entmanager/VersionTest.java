package com.jp.app.protection.entmanager;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest {
    /** Version.main shows the name, then the package's version where the manifest gives one (none here). */
    @Test
    public void mainShowsTheApplicationName() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes sure the printed line reaches the buffer before System.out is restored.
        System.setOut(new PrintStream(printed, true));
        try {
            Version.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals(Version.appName + System.lineSeparator(), printed.toString());
    }
}
