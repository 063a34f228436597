/*
 * Builds a labelled one-line text input for a field definition, then reads, writes and checks its
 * text. build must run first: it creates the label and text component, translates the label,
 * default and tooltip through the page builder, and places both in one grid row. dispose removes
 * and clears them, after which build can create them again.
 */
package dev.gui.wizard.field;

import dev.gui.JTextFieldEx;
import dev.gui.wizard.field.model.FieldDefinition;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * <code>SimpleField</code> is a wizard field control implementation for a plain one-line text field.
 **/
public class SimpleField implements FieldControl
{
    // ***************************************************************************************************************
    //                                              INSTANCE PROPERTIES
    // ***************************************************************************************************************

    protected JLabel          label;
    /**
     * Null until build creates it and again after dispose, so getValue, setValue and focus need
     * build to have run first.
     */
    protected JTextComponent   field;

    protected FieldDefinition model;

    // ***************************************************************************************************************
    //                                            INSTANCE INITIALIZATION
    // ***************************************************************************************************************

    public SimpleField(FieldDefinition model) {
        this.model = model;
    }

    // ***************************************************************************************************************
    //                                                  METHODS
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
        // An optional field is always valid; a required one needs some non-whitespace text, so a
        // value of three spaces fails.
        return !this.model.isRequired() || !isBlank(getValue());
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
        // A blank translated label gets no colon, so the label stays empty instead of showing a
        // lone ":".
        if (!isBlank(labelStr)) labelStr += ":";
        this.label = new JLabel(labelStr);
        this.field = new JTextFieldEx();
        // The default value also goes through translate, so it can be a bundle key; a key the
        // bundle lacks is shown as written.
        this.field.setText(pb.translate(this.model.getDefaultValue()));

        // set tooltips
        String tip = pb.translate(this.model.getTooltipKey());
        // Null turns the tooltip off rather than showing an empty one.
        this.field.setToolTipText(!isBlank(tip)? tip : null);

        // calculate insets
        Insets insets = (Insets)model.getInsets().clone();
        // The clone keeps these additions out of the definition's own Insets, which would
        // otherwise grow by 5 on each build; zero insets become top 5, left 5.
        insets.top += 5;
        insets.left += 5;

        // add
        panel.add(this.label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(insets.top, insets.left, insets.bottom, 0), 0, 0));
        // The input spans columns 1 to 10 and takes all extra width (weight 1.0, horizontal fill);
        // the label beside it has a right inset of 0.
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

    // the JDK's check: dev.util.StringUtils does not initialise on its blank strings
    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
