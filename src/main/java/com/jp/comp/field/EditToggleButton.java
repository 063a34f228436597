/*
 * A ButtonField whose button flips an editing flag on each click and swaps its icon and tooltip
 * between two states. When the wrapped field is a text component, each change sets its editable
 * state to the inverse of the flag and moves focus to it. Both icons are loaded once, in the
 * static block, against a class resolved on first use.
 */
package com.jp.comp.field;

import dev.gui.field.ButtonField;
import dev.gui.ImageLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class EditToggleButton
extends ButtonField {

    public static final ImageIcon activeIcon;
    public static final ImageIcon inactiveIcon;
    protected boolean editing = false;
    static Class resourceClass;
    /**
     * Index 0 is shown while not editing and index 1 while editing, matching the order used in
     * updateButton.
     */
    private static final String[] tooltipTexts = new String[]{xorCharsToString(xorStringToChars("")), xorCharsToString(xorStringToChars(""))};

    static {
        // resourceClass is resolved here and reused by the second load; if the class is missing,
        // loadClass throws NoClassDefFoundError and class initialization fails.
        activeIcon = ImageLoader.loadIcon(resourceClass == null?(resourceClass = (loadClass(xorCharsToString(xorStringToChars(""))))):resourceClass, xorCharsToString(xorStringToChars("")));
        inactiveIcon = ImageLoader.loadIcon(resourceClass == null?(resourceClass = (loadClass(xorCharsToString(xorStringToChars("")))))
        :resourceClass, xorCharsToString(xorStringToChars("")));
    }

    public EditToggleButton() {
        this(null);
    }

    public EditToggleButton(JComponent field) {
        super(field);
        // Makes the button match the initial false flag before any click happens.
        this.updateButton(this.editing);
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                EditToggleButton.this.setEditing(!EditToggleButton.this.getEditing());
            }
        });
    }

    protected void updateButton(boolean active) {
        // Text is cleared so only the icon shows, with the tooltip carrying the state.
        this.fButton.setText(null);
        this.fButton.setToolTipText(active?tooltipTexts[1]:tooltipTexts[0]);
        this.fButton.setIcon(active?activeIcon:inactiveIcon);
    }

    public boolean getEditing() {
        return this.editing;
    }

    public void setEditing(boolean editing) {
        // Setting the current value again does nothing, so the field's editable state and focus
        // change only on a real toggle.
        if(this.editing != editing) {
            this.editing = editing;
            this.updateButton(this.editing);
            if(this.fField instanceof JTextComponent) {
                ((JTextComponent)this.fField).setEditable(!this.editing);
                this.fField.requestFocus();
            }
        }

    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the lookup can sit inside the
     * static initializer's expressions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // First decoding step for the encoded string constants: single-character strings are XOR-ed with a fixed key.
    private static char[] xorStringToChars(String encoded) {
        char[] chars = encoded.toCharArray();

        if(chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 77);
        }

        return chars;
    }

    // Second decoding step: every character is XOR-ed with a key chosen by its position.
    private static String xorCharsToString(char[] chars) {
        int length = chars.length;

        for(int index = 0; index < length; ++index) {
            byte keyByte;
            // The key repeats every five characters, so characters 0 and 5 share key 40, and 1 and
            // 6 share 27.
            switch(index % 5) {
                case 0:
                    keyByte = 40;
                    break;
                case 1:
                    keyByte = 27;
                    break;
                case 2:
                    keyByte = 86;
                    break;
                case 3:
                    keyByte = 68;
                    break;
                default:
                    keyByte = 77;
            }

            int key = keyByte;
            chars[index] = (char)(chars[index] ^ key);
        }

        // Interning makes equal decoded strings share one instance.
        return (new String(chars)).intern();
    }
}
