/*
 * Checks that ZipEntryTree merges the entries of several zip files into one tree and selects
 * entries by path. jar() writes a zip of empty, named entries into a temporary folder. The test
 * builds two jars that share the package com/a, then checks the tree through its TreeModel and
 * through selectEntry and getSelectedEntry.
 */
package com.jp.comp.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class ZipEntryTreeTest {

    @Rule public Timeout timeout = Timeout.seconds(30);
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    File jar(String name, String... entries) throws Exception {
        File file = folder.newFile(name);
        // try-with-resources closes the zip stream, which writes the zip's directory before
        // ZipFile opens the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void entriesOfJarsFormOneTreeAndSelectByName() throws Exception {
        ZipEntryTree tree = new ZipEntryTree();
        // Both ZipFiles close at the end of this block, before the model is read, so the tree must
        // already hold its entries.
        try (ZipFile one = new ZipFile(jar("one.jar", "META-INF/", "com/b/Y.class", "com/a/X.class"));
             ZipFile two = new ZipFile(jar("two.jar", "com/a/Z.class", "top.txt"))) {
            tree.setZipFiles(new ZipFile[] {one, two});
        }
        TreeModel model = tree.getTree().getModel();
        Object root = model.getRoot();
        assertEquals(2, model.getChildCount(root));      // com, top.txt (empty META-INF left out)
        // com is expected as the root's first child, and a comes before b although com/b was
        // written to the jar first.
        Object com = model.getChild(root, 0);
        Object a = model.getChild(com, 0);
        assertEquals("a", a.toString());
        assertEquals(2, model.getChildCount(a));         // X.class and Z.class merged

        // Z.class comes from the second jar and top.txt sits at the root; both are selected by
        // their full entry path.
        tree.selectEntry("com/a/Z.class");
        assertEquals("com/a/Z.class", tree.getSelectedEntry());
        tree.selectEntry("top.txt");
        assertEquals("top.txt", tree.getSelectedEntry());

        tree.selectEntry("com/a");
        assertNull(tree.getSelectedEntry());             // a folder is no entry
        tree.selectEntry("com/c/W.class");
        assertNull(tree.getSelectedEntry());             // unknown name leaves the selection
    }
}
