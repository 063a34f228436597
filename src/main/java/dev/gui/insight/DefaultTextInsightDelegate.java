/*
 * Adds word completion to the text components inside an owner. If the owner is a Component, each
 * time it becomes showing its whole component tree is walked and Ctrl+Space is bound in every text
 * component found. The key opens a popup only in an editable component. The popup offers each
 * listed word, with the prefix put in front, that extends the word typed before the caret.
 * Choosing one replaces the typed span with it.
 */
package dev.gui.insight;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Word completion: Ctrl+Space in an editable text component of the owner offers the words
 * that start with the word typed before the caret (after the given prefix, which starts
 * the words to complete) and replaces that word with the chosen one.
 */
public class DefaultTextInsightDelegate implements TextInsightDelegate {

    private static final String COMPLETE_KEY = "completeWord";

    protected final TextInsightSupport owner;
    protected final List words;
    protected final String prefix;

    public DefaultTextInsightDelegate(TextInsightSupport owner, List words, String prefix) {
        this.owner = owner;
        this.words = words;
        // A null prefix becomes empty, so the prefix checks in wordStart and the word building in
        // showCompletions never meet null.
        this.prefix = prefix != null ? prefix : "";
        if (owner instanceof Component) {
            // the owner's components are in place once it is shown
            ((Component) owner).addHierarchyListener(new HierarchyListener() {
                public void hierarchyChanged(HierarchyEvent e) {
                    // Only a change to showing triggers the walk. A later re-show walks again, and
                    // install skips components it already bound.
                    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && ((Component) owner).isShowing())
                        installAll((Component) owner);
                }
            });
        }
    }

    /**
     * A JTextComponent is also a Container, so its children are visited after it is bound.
     */
    protected void installAll(Component component) {
        if (component instanceof JTextComponent)
            install((JTextComponent) component);
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++)
                installAll(children[i]);
        }
    }

    /** Binds the completion key in a text component of the owner. */
    protected void install(final JTextComponent text) {
        // An action already under this key means the component was bound before, so a repeated
        // walk adds no second binding.
        if (text.getActionMap().get(COMPLETE_KEY) != null)
            return;
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK), COMPLETE_KEY);
        text.getActionMap().put(COMPLETE_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Editability is checked when the key is pressed, so a field made read-only later
                // opens no popup.
                if (text.isEditable())
                    showCompletions(text);
            }
        });
    }

    /** The start of the word being typed before the caret (including the prefix). */
    protected int wordStart(JTextComponent text) throws BadLocationException {
        int caret = text.getCaretPosition();
        String before = text.getDocument().getText(0, caret);
        int start = caret;
        // Steps back over letters, digits, '.' and '_'. For example, with "x = obj.fo" and the
        // caret at 10, start stops at 4, giving "obj.fo".
        while (start > 0 && (Character.isLetterOrDigit(before.charAt(start - 1)) || before.charAt(start - 1) == '.'
                || before.charAt(start - 1) == '_'))
            start--;
        // The prefix counts only when it sits right before the word. For example, with prefix "$",
        // text "a $ab" and the caret at 5, the loop stops at 3, "a $" ends with "$", and start
        // becomes 2.
        if (prefix.length() > 0 && before.substring(0, start).endsWith(prefix))
            start -= prefix.length();
        return start;
    }

    protected void showCompletions(final JTextComponent text) {
        try {
            final int start = wordStart(text);
            final int caret = text.getCaretPosition();
            // The typed text includes the prefix, just as each candidate below does.
            String typed = text.getDocument().getText(start, caret - start);
            JPopupMenu menu = new JPopupMenu();
            for (int i = 0; i < words.size(); i++) {
                final String word = prefix + words.get(i);
                // An empty typed text matches every word. A word equal to the typed text is
                // skipped, since it adds nothing.
                if (!word.startsWith(typed) || word.equals(typed))
                    continue;
                JMenuItem item = new JMenuItem(word);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Start and caret are the offsets taken when the menu was built. The
                            // typed span is removed and the word is inserted at the same start.
                            text.getDocument().remove(start, caret - start);
                            text.getDocument().insertString(start, word, null);
                        } catch (BadLocationException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                menu.add(item);
            }
            // With no match, no popup is shown.
            if (menu.getComponentCount() == 0)
                return;
            // modelToView gives the caret's rectangle, and the menu opens just below it.
            Rectangle r = text.modelToView(caret);
            menu.show(text, r.x, r.y + r.height);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
}
