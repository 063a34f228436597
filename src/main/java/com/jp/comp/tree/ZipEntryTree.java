package com.jp.comp.tree;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows the entries of zip or jar files as one tree of their '/'-separated path segments.
 */
public class ZipEntryTree extends JPanel {

    protected static final String SEPARATOR = "/";

    protected DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    protected JTree tree = new JTree(new DefaultTreeModel(root));

    public ZipEntryTree() {
        super(new BorderLayout());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * Shows the file entries of the given archives, merged in one tree.
     */
    public void setZipFiles(ZipFile[] zipFiles) {
        // Each call rebuilds the tree, so entries from earlier archives are dropped.
        root.removeAllChildren();
        for (int i = 0; i < zipFiles.length; i++) {
            Enumeration entries = zipFiles[i].entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Directory entries are skipped, so a folder shows only when some file lies under
                // it.
                if (entry.isDirectory())
                    continue;
                DefaultMutableTreeNode node = root;
                // For example, "a/b/c.txt" gives the segments "a", "b", "c.txt". A leading '/'
                // gives an empty first segment.
                String[] segments = entry.getName().split(SEPARATOR);
                for (int s = 0; s < segments.length; s++) {
                    // Creating on demand lets paths with a shared prefix reuse nodes, and the same
                    // name in two archives merges into one node.
                    node = getChild(node, segments[s], true);
                }
            }
        }
        ((DefaultTreeModel) tree.getModel()).reload();
    }

    /**
     * @return the entry name of the selected file node, or null if no file is selected
     */
    public String getSelectedEntry() {
        TreePath path = tree.getSelectionPath();
        // Folder nodes always have children, so only a file node is a leaf.
        if (path == null || !((DefaultMutableTreeNode) path.getLastPathComponent()).isLeaf())
            return null;
        StringBuffer name = new StringBuffer();
        // Starts at 1 to skip the hidden root, whose user object is null.
        for (int i = 1; i < path.getPathCount(); i++) {
            if (i > 1)
                name.append(SEPARATOR);
            name.append(((DefaultMutableTreeNode) path.getPathComponent(i)).getUserObject());
        }
        return name.toString();
    }

    /**
     * Selects the node of an entry and scrolls it into view; unknown names are ignored.
     */
    public void selectEntry(String entryName) {
        DefaultMutableTreeNode node = root;
        String[] segments = entryName.split(SEPARATOR);
        // Stops once a segment is missing, which leaves node null.
        for (int s = 0; s < segments.length && node != null; s++) {
            node = getChild(node, segments[s], false);
        }
        if (node != null) {
            TreePath path = new TreePath(node.getPath());
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
    }

    /**
     * Finds the child of a node by name; when asked, a missing child is created in name order.
     */
    protected DefaultMutableTreeNode getChild(DefaultMutableTreeNode parent, String name, boolean create) {
        // Children stay sorted by String.compareTo, which is case-sensitive. The scan stops at the
        // first larger name, and that index is where a new child goes. For example, with children
        // "a" and "c", the name "b" is inserted at index 1.
        int index = 0;
        for (; index < parent.getChildCount(); index++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(index);
            // The cast holds because getChild creates every node below the root with a String
            // name.
            int order = ((String) child.getUserObject()).compareTo(name);
            if (order == 0)
                return child;
            if (order > 0)
                break;
        }
        if (!create)
            return null;
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);
        parent.insert(child, index);
        return child;
    }
}
