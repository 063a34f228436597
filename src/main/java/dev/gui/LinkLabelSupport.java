/*
 * Listens to a label's mouse and motion events and maps the pointer to an anchor element in the
 * HTML view Swing keeps for the label's text. activeLink holds the link under the pointer, so
 * moving between links sends EXITED for the old one before ENTERED for the new one, and leaving
 * the label sends EXITED. Clicks run the hit test again rather than relying on activeLink.
 */
package dev.gui;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Turns the &lt;a href&gt; links in the HTML text of a label into hyperlink events:
 * ENTERED and EXITED while the mouse moves over a link, ACTIVATED when it is clicked.
 */
public class LinkLabelSupport extends MouseAdapter {

    protected final JLabel label;
    protected final HyperlinkListener listener;
    /**
     * Null when the pointer is over no link; compared by identity with the element linkAt returns.
     */
    protected Element activeLink;

    public LinkLabelSupport(JLabel htmlLabel, HyperlinkListener listener) {
        this.label = htmlLabel;
        this.listener = listener;
        label.addMouseListener(this);
        label.addMouseMotionListener(this);
    }

    /** The anchor element under the point, or null. */
    protected Element linkAt(int x, int y) {
        // Labels without HTML text have no such view, so they never report links.
        View view = (View) label.getClientProperty(BasicHTML.propertyKey);
        if (view == null || !(view.getDocument() instanceof HTMLDocument))
            return null;
        Insets insets = label.getInsets();
        // The area inside the label's insets, which layoutCompoundLabel splits into icon and text
        // rectangles.
        Rectangle viewR = new Rectangle(insets.left, insets.top,
                label.getWidth() - insets.left - insets.right, label.getHeight() - insets.top - insets.bottom);
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        SwingUtilities.layoutCompoundLabel(label, label.getFontMetrics(label.getFont()), label.getText(),
                label.getIcon(), label.getVerticalAlignment(), label.getHorizontalAlignment(),
                label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewR, iconR, textR,
                label.getIconTextGap());
        // Points outside the text rectangle, such as over the icon, are never links.
        if (!textR.contains(x, y))
            return null;
        // The view maps the point to a document offset; the character element there carries the A
        // tag attributes when it lies inside an anchor.
        int offset = view.viewToModel(x, y, textR, new Position.Bias[1]);
        Element element = ((HTMLDocument) view.getDocument()).getCharacterElement(offset);
        Object anchor = element.getAttributes().getAttribute(HTML.Tag.A);
        // Anchors without an href are not treated as links.
        if (anchor instanceof AttributeSet && ((AttributeSet) anchor).getAttribute(HTML.Attribute.HREF) != null)
            return element;
        return null;
    }

    protected void fire(HyperlinkEvent.EventType type, Element link) {
        AttributeSet anchor = (AttributeSet) link.getAttributes().getAttribute(HTML.Tag.A);
        String href = (String) anchor.getAttribute(HTML.Attribute.HREF);
        URL url = null;
        try {
            // A relative or otherwise invalid href leaves url null, so the listener must cope with
            // a null URL.
            url = new URL(href);
        } catch (MalformedURLException ex) {
            // the event still carries the href as description
        }
        listener.hyperlinkUpdate(new HyperlinkEvent(label, type, url, href, link));
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Element link = linkAt(e.getX(), e.getY());
        // Moving within the same link fires nothing.
        if (link == activeLink)
            return;
        if (activeLink != null)
            fire(HyperlinkEvent.EventType.EXITED, activeLink);
        activeLink = link;
        // The hand cursor shows only over a link; null restores the inherited cursor.
        label.setCursor(link != null ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
        if (link != null)
            fire(HyperlinkEvent.EventType.ENTERED, link);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (activeLink != null) {
            fire(HyperlinkEvent.EventType.EXITED, activeLink);
            activeLink = null;
            label.setCursor(null);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Element link = linkAt(e.getX(), e.getY());
        if (link != null)
            fire(HyperlinkEvent.EventType.ACTIVATED, link);
    }
}
