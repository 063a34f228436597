package dev.gui.field;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A field with a button beside it.
 */
public class ButtonField extends JPanel {

    protected JButton fButton = new JButton();
    protected JComponent fField;

    /**
     * @param field the field, or null for the button alone
     */
    public ButtonField(JComponent field) {
        // Leaves a 2-pixel gap between the field and the button.
        super(new BorderLayout(2, 0));
        fField = field;
        if (fField != null)
            add(fField, BorderLayout.CENTER);
        // With a null field, the button is alone in the panel.
        add(fButton, BorderLayout.EAST);
    }

    /** Listens to clicks of the button. */
    public void addActionListener(ActionListener listener) {
        fButton.addActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling a panel does not disable its children, so both are passed the state.
        super.setEnabled(enabled);
        fButton.setEnabled(enabled);
        if (fField != null)
            fField.setEnabled(enabled);
    }
}
