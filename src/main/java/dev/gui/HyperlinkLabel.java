/*
 * Label that acts as a link through one mouse listener: it swaps the foreground to the hover
 * colour on entry, restores it on exit, and opens the URL through BrowserLauncher on a click.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Link-styled label: shows the hover colour while the mouse is over it and opens its
 * URL in the browser when clicked.
 */
public class HyperlinkLabel extends JLabel {

    protected String url;
    protected Color hoverColor;
    protected Color normalColor;

    public HyperlinkLabel() {
        super();
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (hoverColor != null && isEnabled()) {
                    // The current foreground is saved only when hover colouring applies; a null
                    // normalColor tells mouseExited there is nothing to restore.
                    normalColor = getForeground();
                    setForeground(hoverColor);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (normalColor != null) {
                    setForeground(normalColor);
                    normalColor = null;
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Clicks on a disabled label, or one with a null or empty URL, are ignored.
                if (isEnabled() && url != null && url.length() > 0)
                    openUrl();
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHoverColor(Color hoverColor) {
        this.hoverColor = hoverColor;
    }

    protected void openUrl() {
        try {
            BrowserLauncher.openUrl(new URL(url), this);
        } catch (MalformedURLException ex) {
            // A URL string that cannot be parsed gives the look and feel's error feedback instead
            // of an exception.
            UIManager.getLookAndFeel().provideErrorFeedback(this);
        }
    }
}
