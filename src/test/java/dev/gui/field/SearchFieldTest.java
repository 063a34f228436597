/*
 * Drives a SearchField set up with instant search, a 50 ms delay and no history. Every search
 * event is recorded as its action command joined to the current search text. Typing happens on the
 * event thread. The test thread then sleeps until the delayed search has fired, and sends key
 * presses straight to the text field's key listeners.
 */
package dev.gui.field;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The search field as SelectLicenseDialog sets it up: instant search after a delay, no history. */
public class SearchFieldTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    SearchField field;
    final List<String> commands = new ArrayList<String>();

    void press(final int key) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The event goes straight to each registered KeyListener, not through the event
                // queue, so its effect is complete when invokeAndWait returns.
                KeyEvent e = new KeyEvent(field.textField, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
                for (KeyListener l : field.textField.getKeyListeners()) l.keyPressed(e);
            }
        });
    }

    @Test
    public void typingSearchesAfterTheDelayAndEnterMovesToTheResults() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field = new SearchField();
                field.setInstantSearch(true);
                field.setSearchDelay(50);
                field.setHistoryEnabled(false);
                field.addSearchListener(e -> commands.add(e.getActionCommand() + ":" + field.getSearchText()));
                field.textField.replaceSelection("ab");
            }
        });
        // 400 ms is far past the 50 ms delay, so the instant search for "ab" has fired before any
        // key is pressed.
        Thread.sleep(400);
        press(KeyEvent.VK_ENTER);
        press(KeyEvent.VK_DOWN);
        SwingUtilities.invokeAndWait(() -> field.setInstantSearch(false));
        press(KeyEvent.VK_ENTER);
        press(KeyEvent.VK_UP);
        SwingUtilities.invokeAndWait(() -> assertEquals("ab", field.getSearchText()));
        // Expected sequence: the delayed search, then Enter and Down each give "next" while
        // instant search is on. With it off, Enter gives "search" and Up adds no event. The text
        // stays "ab" throughout.
        assertEquals("[search:ab, next:ab, next:ab, search:ab]", commands.toString());
    }
}
