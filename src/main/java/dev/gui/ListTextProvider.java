package dev.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Supplies the display text of the elements of a list; typing in the list selects the
 * next element whose text starts with the typed characters.
 */
public abstract class ListTextProvider extends KeyAdapter {

    /** Typed characters further apart than this start a new prefix. */
    protected static final long TYPE_DELAY = 1000;

    protected final JComponent parent;
    protected String prefix = "";
    protected long lastTyped;

    public ListTextProvider(JComponent parent) {
        this.parent = parent;
        parent.addKeyListener(this);
    }

    protected abstract String getElementText(ListModel model, int index);

    @Override
    public void keyTyped(KeyEvent e) {
        // Only lists react. Keys with modifiers are shortcuts, and control characters such as
        // Enter or Backspace are not text.
        if (!(parent instanceof JList) || e.isAltDown() || e.isControlDown() || e.isMetaDown()
                || Character.isISOControl(e.getKeyChar()))
            return;
        JList list = (JList) parent;
        ListModel model = list.getModel();
        if (model.getSize() == 0)
            return;
        long time = e.getWhen();
        // "a" then "b" within 1000 ms gives "ab". After a longer pause, "b" starts a new prefix.
        prefix = time - lastTyped < TYPE_DELAY ? prefix + e.getKeyChar() : String.valueOf(e.getKeyChar());
        lastTyped = time;
        String match = prefix.toLowerCase();
        // A lead index of -1 (no selection) counts as 0.
        int start = Math.max(list.getLeadSelectionIndex(), 0);
        // A single character starts after the current element, so typing the same letter again
        // cycles through matches. A longer prefix keeps the current element if it still matches.
        if (prefix.length() == 1)
            start++;
        for (int i = 0; i < model.getSize(); i++) {
            // Wraps around, so each element is tested exactly once.
            int index = (start + i) % model.getSize();
            String text = getElementText(model, index);
            if (text != null && text.toLowerCase().startsWith(match)) {
                list.setSelectedIndex(index);
                list.ensureIndexIsVisible(index);
                // Consumed only on a match; other keys pass on.
                e.consume();
                return;
            }
        }
    }
}
