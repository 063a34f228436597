/*
 * Shows a labeled multi-line text area inside a scroll pane on a wizard page's grid row. build
 * must run first: it creates the label, area and scroll pane, fills in the translated default
 * text, tooltip and row count, and adds both components to the page panel. getValue, setValue,
 * isValid and focus then work directly on the area, and dispose removes the components and clears
 * the fields, after which build must run again.
 */
package dev.gui.wizard.field;

import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.model.TextAreaFieldDefinition;
import dev.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <code>TextAreaField</code> is a wizard field control implementation for a <code>javax.swing.JTextArea</code>
 * field.
 **/
public class TextAreaField implements FieldControl
{
    // ***************************************************************************************************************
    //                                              INSTANCE PROPERTIES
    // ***************************************************************************************************************

    protected JLabel          label;
    /**
     * Wrapped in the scroll pane; null before build and after dispose.
     */
    protected JTextArea        area;
    protected JScrollPane scrollPane;

    /**
     * Supplies label key, default value, tooltip key, row count, insets and the required flag.
     */
    protected TextAreaFieldDefinition model;

    // ***************************************************************************************************************
    //                                          CONSTRUCTORS/INITIALIZATION
    // ***************************************************************************************************************

    public TextAreaField(FieldDefinition model) {
        // The cast throws ClassCastException for any definition that is not a
        // TextAreaFieldDefinition.
        this.model = (TextAreaFieldDefinition)model;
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
        // Returns the raw text, so an untouched field reports its translated default.
        return this.area.getText();
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#setValue(java.lang.String)
     */
    public void setValue(String value) {
        this.area.setText(value);
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#isValid()
     */
    public boolean isValid() {
        // A required area fails when its text is blank.
        return !this.model.isRequired() || !StringUtils.isBlank(this.area.getText());
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#focus()
     */
    public boolean focus() {
        this.area.requestFocus();
        return true;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#build(dev.gui.wizard.field.PageBuilder, int)
     */
    public int build(PageBuilder pb, int row) {
        // Always uses exactly one grid row and returns 1.
        JPanel panel = pb.getPanel();

        // create
        String labelStr = pb.translate(this.model.getLabelKey());
        // A colon is appended only to a non-blank translated label.
        if (!StringUtils.isBlank(labelStr)) labelStr += ":";
        this.label = new JLabel(labelStr);
        this.area = new JTextArea();
        this.scrollPane = new JScrollPane(this.area);

        // set text
        this.area.setText(pb.translate(this.model.getDefaultValue()));

        // set tooltips
        String tip = pb.translate(this.model.getTooltipKey());
        // A blank translated tooltip becomes null, which shows no tooltip.
        this.area.setToolTipText(!StringUtils.isBlank(tip)? tip : null);

        // set rows
        this.area.setRows(this.model.getRows());

        // calculate insets
        Insets insets = (Insets)model.getInsets().clone();
        // The model's Insets are cloned so adding 5 pixels to the top never changes the shared
        // definition.
        insets.top += 5;

        // add
        panel.add(this.label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(insets.top, insets.left, insets.bottom, 0), 0, 0));
        // The label sits in column 0 anchored NORTHWEST to match the taller area; the scroll pane
        // spans 10 columns from column 1 and takes all horizontal weight.
        panel.add(this.scrollPane, new GridBagConstraints(1, row, 10, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(insets.top, 5, insets.bottom, insets.right), 0, 0));

        // one row
        return 1;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#dispose(dev.gui.wizard.field.PageBuilder)
     */
    public void dispose(PageBuilder pb) {
        // Removing the scroll pane also removes the area inside it.
        pb.getPanel().remove(this.scrollPane);
        this.area = null;
        this.scrollPane = null;
        pb.getPanel().remove(this.label);
        this.label = null;
    }
}
