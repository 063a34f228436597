/*
 * Lays out a panel with an arrow button at its east edge and keeps a popup menu that holds one
 * content component. The arrow button calls showPopup, and so does Alt+Down once setInputComponent
 * has been called. showPopup lets the subclass refresh the content through preparePopup and then
 * drops the popup below the input component. closePopup hides it and gives focus back to the
 * input.
 */
package dev.gui.field;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * An input component with a button that drops a popup down below it.
 * Alt+Down in the input component opens the popup too.
 */
public abstract class PopupField extends JPanel {

    private static final String OPEN_KEY = "openPopup";

    protected JButton popupButton = new BasicArrowButton(BasicArrowButton.SOUTH);
    protected JPopupMenu popup = new JPopupMenu();
    protected JComponent popupContent;
    protected JComponent inputComponent;

    public PopupField() {
        super(new BorderLayout());
        add(popupButton, BorderLayout.EAST);
        popupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPopup();
            }
        });
    }

    public void setPopupContent(JComponent content) {
        // Only one content component is kept: the previous one is removed before the new one is
        // added.
        if (popupContent != null)
            popup.remove(popupContent);
        popupContent = content;
        if (popupContent != null)
            popup.add(popupContent);
    }

    public void setInputComponent(JComponent component) {
        inputComponent = component;
        // The key is bound in the component's focused input map, so Alt+Down works only while that
        // component has focus.
        inputComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK), OPEN_KEY);
        inputComponent.getActionMap().put(OPEN_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                showPopup();
            }
        });
    }

    /** Called before the popup is shown, to fill or update its content. */
    protected abstract void preparePopup();

    protected void showPopup() {
        // Without content, or while the field is disabled, nothing happens and preparePopup is not
        // called.
        if (popupContent == null || !isEnabled())
            return;
        preparePopup();
        // Without an input component, the popup hangs below the whole panel.
        JComponent anchor = inputComponent != null ? inputComponent : this;
        popup.show(anchor, 0, anchor.getHeight());
    }

    protected void closePopup() {
        popup.setVisible(false);
        if (inputComponent != null)
            inputComponent.requestFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        popupButton.setEnabled(enabled);
        if (inputComponent != null)
            inputComponent.setEnabled(enabled);
    }
}
