/*
 * A popup field for choosing a class name: a text field holds the name, and the popup shows a
 * ZipEntryTree of entries from the archives whose paths are kept in zipFiles. Each time the popup
 * is prepared, those paths are opened as ZipFile objects, the current name is converted to an
 * entry path and preselected, and focus moves to the tree. Enter or a double press in the tree
 * calls loadSelected, which closes the popup and writes the chosen entry back as a dotted name.
 * While the shared static runCount is nonzero, the loops in the validation, conversion and
 * preparation methods stop after their first element.
 */
package com.jp.comp.field;

import com.jp.comp.tree.ZipEntryTree;

import dev.gui.JTextFieldEx;
import dev.gui.actions.BasicAction;
import dev.gui.field.PopupField;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;

public class ZipClassPopupField
extends PopupField {

    protected JTextFieldEx textField = new JTextFieldEx();
    protected ZipEntryTree classTree = new ZipEntryTree();
    /**
     * Holds archive path strings, not ZipFile objects; callers fill it through getZipFiles, which
     * returns this same list.
     */
    protected ArrayList zipFiles = new ArrayList();
    protected Action enterAction = new EnterKeyAction(this);
    protected static String actionKey = xorCharsToString(xorStringToChars(""));
    public static int runCount;
    private static final String[] encodedStrings = new String[]{xorCharsToString(xorStringToChars("")), xorCharsToString(xorStringToChars("")), xorCharsToString(xorStringToChars("")), xorCharsToString(xorStringToChars(""))};

    protected void loadSelected() {
        // With no selection, entry is null and the text field is cleared.
        this.closePopup();
        String entry = this.classTree.getSelectedEntry();
        this.textField.setText(entry != null?this.toClassName(entry):null);
    }

    public String getClassName() {
        String text = this.textField.getText();
        // Empty text is reported as null, so callers test one value for "no name".
        return text != null && !text.equals("")?text:null;
    }

    public void setClassName(String className) {
        this.textField.setText(className);
    }

    public List getZipFiles() {
        return this.zipFiles;
    }

    public boolean hasValidClassName() {
        // An empty field counts as valid; only a non-empty name is checked.
        boolean valid = true;
        String className;
        if((className = this.getClassName()) != null) {
            valid = isValidJavaName(className);
        }

        return valid;
    }

    public static boolean isValidJavaName(String name) {
        boolean valid = true;
        boolean runFlag = runCount != 0;
        // Every part between separators must be a non-empty Java identifier; String.split keeps
        // leading and inner empty parts, so those fail the empty check, while trailing empty parts
        // are dropped.
        String[] parts = name.split(encodedStrings[0]);

        for(int i = 0; i < parts.length; ++i) {
            String part = parts[i];
            // The empty test runs first, so charAt is never called on an empty part.
            if("".equals(part) || !Character.isJavaIdentifierStart(part.charAt(0))) {
                valid = false;
                if(!runFlag) {
                    break;
                }
            }

            char[] chars = part.toCharArray();

            for(int j = 0; j < chars.length; ++j) {
                // Index 0 is checked again here; that passes, because every identifier start is
                // also an identifier part.
                if(!Character.isJavaIdentifierPart(chars[j])) {
                    valid = false;
                    if(!runFlag) {
                        break;
                    }
                }

                if(runFlag) {
                    break;
                }
            }

            if(runFlag) {
                break;
            }
        }

        return valid;
    }

    public ZipClassPopupField() {
        this.setPopupContent(this.classTree);
        this.setInputComponent(this.textField);
        this.add(this.textField, encodedStrings[3]);
        this.classTree.setPreferredSize(new Dimension(300, 250));
        JTree tree = this.classTree.getTree();
        // Single selection makes getSelectedEntry refer to exactly one entry.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The input map and action map must share actionKey for Enter to reach enterAction; the
        // focused-component map works because preparePopup moves focus to the tree.
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), actionKey);
        tree.getActionMap().put(actionKey, this.enterAction);
        tree.addMouseListener(new DoubleClickHandler(this));
        // Flips the shared BasicAction.stateFlag, which preparePopup reads to decide whether to
        // raise runCount.
        boolean runFlag = runCount != 0;
        if(runFlag) {
            BasicAction.stateFlag = !BasicAction.stateFlag;
        }

    }

    /**
     * Replaces dots with slashes and appends encodedStrings[1]; for example, "a.b.C" becomes
     * "a/b/C" followed by that suffix, but with a nonzero runCount only index 0 is examined.
     */
    protected String toResourcePath(String className) {
        boolean runFlag = runCount != 0;
        StringBuffer buffer = new StringBuffer(className);
        int i = 0;

        while(i < buffer.length()) {
            if(buffer.charAt(i) == '.') {
                buffer.setCharAt(i, '/');
                if(!runFlag) {
                    ++i;
                    continue;
                }
            }

            ++i;
            if(runFlag) {
                break;
            }
        }

        buffer.append(encodedStrings[1]);
        return buffer.toString();
    }

    protected String toClassName(String path) {
        boolean runFlag = runCount != 0;
        // Cuts at the first occurrence of encodedStrings[1]; a path without it gives indexOf -1,
        // and substring throws StringIndexOutOfBoundsException.
        StringBuffer buffer = new StringBuffer(path.substring(0, path.indexOf(encodedStrings[1])));
        int i = 0;

        while(i < buffer.length()) {
            if(buffer.charAt(i) == '/') {
                buffer.setCharAt(i, '.');
                if(!runFlag) {
                    ++i;
                    continue;
                }
            }

            ++i;
            if(runFlag) {
                break;
            }
        }

        return buffer.toString();
    }

    protected void preparePopup() {
        // runCount is read once here, and the same value is incremented at the end.
        int runFlag = runCount;
        ArrayList files = new ArrayList();

        for(int i = 0; i < this.zipFiles.size(); ++i) {
            String path = (String)this.zipFiles.get(i);

            try {
                // A path that fails to open is printed and skipped, so the tree receives only the
                // archives that opened.
                files.add(new ZipFile(path));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(runFlag != 0) {
                break;
            }
        }

        this.classTree.setZipFiles((ZipFile[])files.toArray(new ZipFile[files.size()]));
        String text = this.textField.getText();
        if(!"".equals(text)) {
            this.classTree.selectEntry(this.toResourcePath(text));
        }

        // The focus request is deferred until the current event finishes, so the tree can take
        // focus and receive the Enter binding.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ZipClassPopupField.this.classTree.requestFocus();
            }
        });
        // When stateFlag is set, runCount becomes the value read on entry plus one; for example, 0
        // becomes 1, and after that the loops stop at their first element.
        if(BasicAction.stateFlag) {
            ++runFlag;
            runCount = runFlag;
        }

    }

    public static void runValidationCheck(String[] args) {
        try {
            // Prints whether encodedStrings[2] passes the name check, or the stack trace if the
            // check throws.
            System.out.println(isValidJavaName(encodedStrings[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exits with status 1 in every case, including after an exception.
        System.exit(1);
    }

    // First decoding step for the encoded string constants: single-character strings are XOR-ed with a fixed key.
    private static char[] xorStringToChars(String encoded) {
        char[] chars = encoded.toCharArray();

        if(chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 97);
        }

        return chars;
    }

    // Second decoding step: every character is XOR-ed with a key chosen by its position.
    private static String xorCharsToString(char[] chars) {
        int length = chars.length;

        for(int index = 0; index < length; ++index) {
            byte keyByte;
            // The key repeats every five characters, so characters 0 and 5 share key 93.
            switch(index % 5) {
                case 0:
                    keyByte = 93;
                    break;
                case 1:
                    keyByte = 92;
                    break;
                case 2:
                    keyByte = 30;
                    break;
                case 3:
                    keyByte = 116;
                    break;
                default:
                    keyByte = 97;
            }

            int key = keyByte;
            chars[index] = (char)(chars[index] ^ key);
        }

        return (new String(chars)).intern();
    }
}
