/*
 * Wraps a hint text field and turns typing and key presses into action events for the registered
 * search listeners. In instant mode a non-repeating timer debounces typing: each text change
 * restarts it, and when it runs out it fires a search. Searches that are fired record their text
 * in a most-recent-first history of at most ten entries, and Up cycles through that history.
 */
package dev.gui.field;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

import dev.gui.HintTextField;

/**
 * Search text field with a prompt. It fires action events to its search listeners:
 * {@link #SEARCH_COMMAND} when a search is to run (Enter, or after the delay while typing
 * in instant mode) and {@link #NEXT_COMMAND} when the user moves on to the results
 * (Down, or Enter in instant mode). With history, Up recalls earlier searches.
 */
public class SearchField extends JPanel {

    public static final String SEARCH_COMMAND = "search";
    public static final String NEXT_COMMAND = "next";

    protected static final int HISTORY_SIZE = 10;

    protected HintTextField textField = new HintTextField((String) null);
    protected EventListenerList searchListeners = new EventListenerList();
    protected boolean instantSearch;
    protected boolean historyEnabled = true;
    protected List history = new ArrayList();
    protected int historyIndex = -1;
    /**
     * The delay is zero until setSearchDelay is called. Because the timer does not repeat, it
     * fires once per pause. With a 300 ms delay, typing three letters 100 ms apart restarts it
     * twice and fires one search 300 ms after the last letter.
     */
    protected Timer searchTimer = new Timer(0, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            fireSearch(SEARCH_COMMAND);
        }
    });

    public SearchField() {
        super(new BorderLayout());
        textField.setColumns(15);
        add(textField, BorderLayout.CENTER);
        searchTimer.setRepeats(false);
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            // Attribute changes do not alter the text, so they do not start a search.
            public void changedUpdate(DocumentEvent e) {
            }
        });
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Stopping the pending timer keeps an instant-mode search from firing again
                    // after Enter.
                    searchTimer.stop();
                    fireSearch(instantSearch ? NEXT_COMMAND : SEARCH_COMMAND);
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    fireSearch(NEXT_COMMAND);
                } else if (e.getKeyCode() == KeyEvent.VK_UP && historyEnabled && !history.isEmpty()) {
                    // The index wraps around: with three entries, successive presses give 0, 1, 2,
                    // 0. Setting the text fires document events, so in instant mode the recalled
                    // entry is searched after the delay.
                    historyIndex = (historyIndex + 1) % history.size();
                    textField.setText((String) history.get(historyIndex));
                }
            }
        });
    }

    public String getSearchText() {
        return textField.getText();
    }

    public void setInstantSearch(boolean instantSearch) {
        this.instantSearch = instantSearch;
    }

    public void setSearchDelay(int ms) {
        searchTimer.setInitialDelay(ms);
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
        if (!historyEnabled)
            history.clear();
    }

    public void setPromptText(String prompt) {
        textField.setHint(prompt);
    }

    public void addSearchListener(ActionListener listener) {
        searchListeners.add(ActionListener.class, listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    @Override
    public void requestFocus() {
        textField.requestFocus();
    }

    protected void textChanged() {
        if (instantSearch)
            searchTimer.restart();
    }

    protected void fireSearch(String command) {
        if (SEARCH_COMMAND.equals(command) && historyEnabled) {
            String text = textField.getText();
            // Blank text and a repeat of the newest entry are not recorded. New text is added at
            // the front and index 10 is removed, which drops the oldest entry, so at most ten
            // remain.
            if (text.trim().length() > 0 && !text.equals(history.isEmpty() ? null : history.get(0))) {
                history.add(0, text);
                if (history.size() > HISTORY_SIZE)
                    history.remove(HISTORY_SIZE);
            }
            // Resetting the index to -1 makes the next Up start at the newest entry.
            historyIndex = -1;
        }
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        // Every listener gets the same event, with this field as its source.
        ActionListener[] listeners = (ActionListener[]) searchListeners.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++)
            listeners[i].actionPerformed(event);
    }
}
