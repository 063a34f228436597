/*
 * Checks that DigestBuilder hashes a product's digest entries into one digest. setUp writes a jar
 * with one class entry holding "hello" and a loose file holding " world", so the expected result
 * is the SHA-256 of "hello world". A listener records the start, finish and error events of each
 * build. The tests rebuild to show the result repeats, redirect the archive through
 * DigestBuildConfig, and delete the jar to show that a failed build returns null.
 */
package com.jp.protection.priv;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.jp.protection.priv.products.DigestBuildConfig;
import com.jp.protection.priv.products.DigestEntryBase;
import com.jp.protection.priv.products.Product;

public class DigestBuilderTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Product product;
    private File jar;
    /**
     * Events from every builder a test creates, in the order they were reported.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Builds one digest entry; setUp uses type 0 for the entry inside the jar and type 2 for the
     * file in the temporary folder.
     */
    private static DigestEntryBase entry(String archive, String name, int type)
    {
        DigestEntryBase e = new DigestEntryBase();
        e.setArchiveName(archive);
        e.setEntryName(name);
        e.setType(type);
        return e;
    }

    @Before
    public void setUp() throws Exception
    {
        // The jar must exist before an entry points at it, and try-with-resources closes the zip
        // so the entry is fully written to disk.
        jar = tmp.newFile("app.jar");
        try(ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar)))
        {
            zip.putNextEntry(new ZipEntry("com/app/Main.class"));
            zip.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        // The leading space makes the two contents hash as "hello world" when read jar entry
        // first.
        Files.write(tmp.newFile("app.cfg").toPath(), " world".getBytes(StandardCharsets.UTF_8));
        product = new Product("P1");
        product.setDigestAlgorithm("SHA-256");
        // entry names in archives carry a leading separator
        product.getDigestEntries().add(entry(jar.getPath(), "/com/app/Main.class", 0));
        // The entries are added in this order, matching the expected "hello" then " world".
        product.getDigestEntries().add(entry(tmp.getRoot().getPath(), "app.cfg", 2));
    }

    private DigestBuilder builder()
    {
        DigestBuilder builder = new DigestBuilder(product);
        // digestMessage is ignored, so only the start, finish and error events are compared.
        builder.addListener(new DigestListener()
        {
            public void digestStarted(DigestBuilder b, DigestBuildConfig c) { events.add("started"); }
            public void digestFinished(DigestBuilder b, DigestBuildConfig c, boolean ok) { events.add("finished " + ok); }
            public void digestMessage(DigestBuilder b, String m) { }
            public void digestError(DigestBuilder b, Throwable t) { events.add("error"); }
        });
        return builder;
    }

    @Test
    public void digestCoversArchiveEntryAndFileAndIsRepeatable() throws Exception
    {
        byte[] expected = MessageDigest.getInstance("SHA-256").digest("hello world".getBytes(StandardCharsets.UTF_8));
        DigestBuilder builder = builder();
        // Two builds from one builder with fresh configs must give the same bytes.
        assertArrayEquals(expected, builder.buildDigest(new DigestBuildConfig()));
        assertArrayEquals(expected, builder.buildDigest(new DigestBuildConfig()));

        // the build config moves the archive's entries to another archive
        File moved = new File(tmp.getRoot(), "moved.jar");
        assertTrue(jar.renameTo(moved));
        DigestBuildConfig config = new DigestBuildConfig();
        // The parent map is keyed by the archive's original path and points to its new location;
        // the content has not changed, so the digest must too.
        config.getParentMapEntries().put(jar.getPath(), new DigestBuildConfig.ParentMapEntry(moved.getPath()));
        assertArrayEquals(expected, builder.buildDigest(config));
    }

    @Test
    public void missingArchiveOrRuntimeValueGivesNoDigest() throws Exception
    {
        // With the jar gone, the builder is expected to report started, then finished false,
        // return null, and send no error event.
        assertTrue(jar.delete());
        assertNull(builder().buildDigest(new DigestBuildConfig()));
        assertEquals("[started, finished false]", events.toString());

        // Cleared so the second build's events are compared on their own.
        events.clear();
        // The build is repeated with the runtime configuration type set to 1, and it must fail the
        // same way.
        product.getDigestRuntimeConfig().setType(1);
        assertNull(builder().buildDigest(new DigestBuildConfig()));
        assertEquals("[started, finished false]", events.toString());
    }
}
