/*
 * Keeps the label's text in step with a text component's caret as a one-based "line:column",
 * recomputed on each caret event and whenever the component is swapped.
 */
package dev.gui;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Label showing the caret position (line:column) of a text component.
 */
public class CaretPositionLabel extends JLabel implements CaretListener {

    protected JTextComponent textComponent;

    public CaretPositionLabel() {
        super();
    }

    /**
     * The listener is removed from the previous component first so it stops driving this label,
     * and the text is refreshed at once rather than waiting for the next caret move.
     */
    public void setTextComponent(JTextComponent component) {
        if (textComponent != null)
            textComponent.removeCaretListener(this);
        textComponent = component;
        if (textComponent != null)
            textComponent.addCaretListener(this);
        updatePosition();
    }

    public void caretUpdate(CaretEvent e) {
        updatePosition();
    }

    protected void updatePosition() {
        if (textComponent == null) {
            // With no component the label is left blank.
            setText(null);
            return;
        }
        int position = textComponent.getCaretPosition();
        Element root = textComponent.getDocument().getDefaultRootElement();
        int line = root.getElementIndex(position);
        int column = position - root.getElement(line).getStartOffset();
        setText((line + 1) + ":" + (column + 1));
    }
}
