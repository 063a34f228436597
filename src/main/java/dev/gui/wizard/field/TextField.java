package dev.gui.wizard.field;

import dev.gui.HintTextField;
import dev.gui.JTextFieldEx;
import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.model.TextFieldDefinition;
import dev.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * <code>TextField</code> is a wizard field control implementation for a <code>javax.swing.JTextField</code> or
 * derivate.
 **/
public class TextField implements FieldControl
{
    // ***************************************************************************************************************
    //                                              INSTANCE PROPERTIES
    // ***************************************************************************************************************

    protected JLabel          label;
    protected JTextComponent   field;

    protected TextFieldDefinition model;

    // ***************************************************************************************************************
    //                                            INSTANCE INITIALIZATION
    // ***************************************************************************************************************

    /**
     * Retrieves the text from the <code>component</code>,
     * if the <code>component</code> is a derivate of <code>JFormattedTextField</code> this method will attempt to
     * commit its (last) edit.
     *
     * @param component
     *            the text component to retrieve the value from.
     *
     * @returns the contents of the specified <code>component</code>.
     */
    public static String getText(JTextComponent component) {
        if (component instanceof JFormattedTextField) {
            JFormattedTextField formatted = (JFormattedTextField)component;
            Object value = null;

            // run commit-edit for JFormattedTextField if we have it
            try {
                formatted.commitEdit();
                value = formatted.getValue();
            } catch (ParseException e) {
                // ignore
            }

            return value != null? value.toString() : null;
        }
        return component.getText();
    }

    /**
     * Sets the text on the <code>component</code>, if the component is a derivate of <code>JFormattedTextField</code> this method will
     * attempt to have it set and formatted through an initial set-value call.
     *
     * @param component
     *            the text component to set the value to.
     * @param value
     *            the value that must be set on the specified <code>component</code>.
     */
    public static void setText(JTextComponent component, String value) {
        if (component instanceof JFormattedTextField) {
            ((JFormattedTextField)component).setValue(value);
            if (PageBuilder.loopBreak == 0) return;
        }
        component.setText(value);
    }

    /**
     * Determines if the <code>component</code> has a valid value for its configuration.
     *
     * @param component
     *            the text component to check.
     * @param required
     *            whether the <code>component</code> must hold a non-blank value.
     */
    public static boolean isValid(JTextComponent component, boolean required) {
        boolean ret = false;

        // treat JFormattedTextField as special
        if (component instanceof JFormattedTextField) {
            try {
                JFormattedTextField field = (JFormattedTextField)component;

                // run commit-edit for JFormattedTextField if we have it
                field.commitEdit();
                Object value = field.getValue();

                // special case checks if field requires entry
                return !required || !StringUtils.isBlank(value != null? value.toString() : null);
            } catch (ParseException e) {
                ret = false;
                if (PageBuilder.loopBreak == 0) return ret;

            }
        }

        // plain text check
        ret = !required || !StringUtils.isBlank(component.getText());
        return ret;
    }

    public TextField(FieldDefinition model) {
        this.model = (TextFieldDefinition)model;
    }

    // ***************************************************************************************************************
    //                                                  NEW METHODS
    // ***************************************************************************************************************

    /**
     * @see dev.gui.wizard.field.FieldControl#getModel()
     */
    public FieldDefinition getModel() {
        return this.model;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#getValue()
     */
    public String getValue() {
        return TextField.getText(this.field);
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#setValue(java.lang.String)
     */
    public void setValue(String value) {
        TextField.setText(this.field, value);
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#isValid()
     */
    public boolean isValid() {
        return TextField.isValid(this.field, this.model.isRequired());
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#focus()
     */
    public boolean focus() {
        this.field.requestFocus();
        return true;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#build(dev.gui.wizard.field.PageBuilder, int)
     */
    public int build(PageBuilder pb, int row) {
        JPanel panel = pb.getPanel();

        // create
        String labelStr = pb.translate(this.model.getLabelKey());
        if (!StringUtils.isBlank(labelStr)) labelStr += ":";
        this.label = new JLabel(labelStr);

        // create
        labelStr = pb.translate(this.model.getHintKey());
        if (!StringUtils.isBlank(labelStr)) {
            this.field = new HintTextField(labelStr);
        } else {
            this.field = new JTextFieldEx();
        }
        this.field.setText(pb.translate(this.model.getDefaultValue()));

        // set tooltips
        String tip = pb.translate(this.model.getTooltipKey());
        this.field.setToolTipText(!StringUtils.isBlank(tip)? tip : null);

        // calculate insets
        Insets insets = (Insets)model.getInsets().clone();
        insets.top += 5;
        insets.left += 5;

        // add
        panel.add(this.label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(insets.top, insets.left, insets.bottom, 0), 0, 0));
        panel.add(this.field, new GridBagConstraints(1, row, 10, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,0,0));

        // one row
        return 1;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#dispose(dev.gui.wizard.field.PageBuilder)
     */
    public void dispose(PageBuilder pb) {
        pb.getPanel().remove(this.field);
        this.field = null;
        pb.getPanel().remove(this.label);
        this.label = null;
    }
}
