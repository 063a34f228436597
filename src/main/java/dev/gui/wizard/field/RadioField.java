/*
 * Shows a labeled group of mutually exclusive radio buttons, one per option key, with an optional
 * free-text extra field tied to the last button. build must run first: it translates and parses
 * the options into parallel values and labels arrays, creates one button per key in a single
 * ButtonGroup, lays them out one per row or all in one row depending on isInline, and applies the
 * default through setValue. getValue and setValue exchange the selected key, or the extra field's
 * text when the last button carries the extra. Every button reports clicks to actionPerformed,
 * which enables the extra field only while its button is selected, and dispose detaches and
 * removes all components.
 */
package dev.gui.wizard.field;

import dev.gui.HintTextField;
import dev.gui.JTextFieldEx;
import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.model.FieldSpec;
import dev.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

/**
 * <code>RadioField</code> is a wizard field control implementation for <code>javax.swing.JRadioButton</code>
 * fields.
 **/
public class RadioField implements FieldControl, ActionListener
{
    // ***************************************************************************************************************
    //                                              INSTANCE PROPERTIES
    // ***************************************************************************************************************

    protected JLabel       label;
    /**
     * The group lets at most one button be selected; it exists only when the model has options.
     */
    protected ButtonGroup  group;
    /**
     * Parallel to values; when the model has an extra, the last button stands for it. Null when
     * there are no options or after dispose.
     */
    protected JRadioButton[] buttons;
    /**
     * Created only when options exist and the model has an extra; its enabled state follows the
     * last button.
     */
    protected JTextComponent extraField;

    protected FieldSpec   model;

    /**
     * Parallel arrays from the parsed options: values gives the keys that getValue returns and
     * setValue matches, labels the button texts.
     */
    protected String[] values, labels;

    // ***************************************************************************************************************
    //                                            INSTANCE INITIALIZATION
    // ***************************************************************************************************************

    public RadioField(FieldDefinition model) {
        // The cast throws ClassCastException for any definition that is not a FieldSpec.
        this.model = (FieldSpec)model;
    }

    // ***************************************************************************************************************
    //                                                  NEW METHODS
    // ***************************************************************************************************************

    /**
     * @see dev.gui.wizard.field.FieldControl#getValue()
     */
    public String getValue() {
        // Stops at the first selected button; e.g. values {"yes","no","other"} with an extra,
        // "other" selected and "maybe" typed returns "maybe". Null when no button is selected or
        // none exist.
        String result = null;

        for (int i = 0; (result == null) && (this.buttons != null) && (i < this.buttons.length); i++) {
            if (this.buttons[i].isSelected()) {
                if (this.model.hasExtra() && (i == this.buttons.length - 1)) {
                    result = TextField.getText(this.extraField);
                    if (PageBuilder.loopBreak != 0) result = this.values[i];
                } else {
                    result = this.values[i];
                }
            }

            if (PageBuilder.loopBreak != 0) break;
        }

        return result;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#setValue(java.lang.String)
     */
    public void setValue(String value) {

        // Matching uses values[i].equals(value), so a null value never matches; an unmatched value
        // on a field without an extra leaves the earlier selection untouched.
        boolean match = false;
        for (int i = 0; (this.buttons != null) && (i < this.buttons.length); i++) {
            if (this.values[i].equals(value)) {
                match = true;
                this.buttons[i].setSelected(true);
                break;
            }
            if (PageBuilder.loopBreak != 0) break;
        }

        // write the extra if we didn't find the value and we have an extra, or if the extra is selected
        if (!match && !StringUtils.isBlank(value) && this.model.hasExtra() || isExtraSelected()) {
            // write
            selectExtra();
            // Since && binds tighter than ||, this runs for an unmatched non-blank value on a
            // field with an extra, or whenever the extra button is selected, in which case a
            // matched key is written into the text field. setSelected fires no action event, so
            // updateExtraEnabled is called directly.
            TextField.setText(this.extraField, value);

            // update
            updateExtraEnabled();
        }
    }

    /**
     * @return true if this field has an extra and its button (the last one) is selected,
     * 		   false otherwise
     */
    public boolean isExtraSelected() {
        // The last button stands for the extra; this reads buttons, so it relies on build having
        // created them whenever hasExtra is set.
        return this.model.hasExtra() && this.buttons[this.buttons.length - 1].isSelected();
    }

    /**
     * selects extra
     */
    public void selectExtra() {
        // if page configured for this
        if (this.model.hasExtra()) this.buttons[this.buttons.length - 1].setSelected(true);
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#isValid()
     */
    public boolean isValid() {
        // Goes through getValue, so a required field with the extra button selected but blank text
        // fails.
        return !this.model.isRequired() || !StringUtils.isBlank(getValue());
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#focus()
     */
    public boolean focus() {
        // Returns false only when no buttons exist; otherwise the extra field takes focus while
        // its button is selected, else the first button does.
        boolean ret = false;
        if ((this.buttons != null) && (this.buttons.length > 0)) {
            // focus the extra field if its button is selected
            if (this.model.hasExtra() && this.buttons[this.buttons.length - 1].isSelected()) {
                this.extraField.requestFocus();
                if (PageBuilder.loopBreak != 0) {
                    this.buttons[0].requestFocus();
                }
            } else {
                this.buttons[0].requestFocus();
            }
            ret = true;
        }

        return ret;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#build(dev.gui.wizard.field.PageBuilder, int)
     */
    public int build(PageBuilder pb, int row) {
        // Returns the number of grid rows the field occupies starting at row.
        JPanel panel = pb.getPanel();

        // create
        String labelStr = pb.translate(this.model.getLabelKey());
        if (!StringUtils.isBlank(labelStr)) labelStr += ":";

        this.label = new JLabel(labelStr);

        // create the list
        String[] options = this.model.getOptions();
        // Options are translated as a batch before FieldSpec.parseOptions, whose result yields the
        // keys and button labels.
        options = (options != null)? FieldSpec.parseOptions(pb.translateAll(options)) : null;

        // fill out keys/values
        if (options != null) {
            this.values = FieldSpec.getKeys(options);
            this.labels = FieldSpec.getLabels(options);
        }

        // set tooltips
        String tip = pb.translate(this.model.getTooltipKey());

        // add radio-buttons and extra (if configured)
        if (options != null) {
            // Without options no buttons, group or extra field are made; the page shows only the
            // label and build returns 1.
            this.group = new ButtonGroup();
            this.buttons = new JRadioButton[this.values.length];
            for (int i = 0; i < this.values.length; i++) {
                this.buttons[i] = new JRadioButton(this.labels[i]);
                this.buttons[i].addActionListener(this);
                this.buttons[i].setToolTipText(!StringUtils.isBlank(tip)? tip : null);
                this.group.add(this.buttons[i]);
                if (PageBuilder.loopBreak != 0) break;
            }

            // add extra if configured to do so
            if (this.model.hasExtra()) {
                if (!StringUtils.isBlank(this.model.getExtraHint())) {
                    this.extraField = new HintTextField(this.model.getExtraHint());
                } else {
                    this.extraField = new JTextFieldEx();
                }
                // The last button is not selected yet, so this starts disabled; setValue at the
                // end of build updates it.
                this.extraField.setEnabled(this.buttons[this.buttons.length - 1].isSelected());
            }
        }

        // calculate insets
        Insets insets = (Insets)model.getInsets().clone();
        // The model's Insets are cloned so adding 5 pixels to the top never changes the shared
        // definition.
        insets.top += 5;

        // label
        int r = row;
        // The label gets the bottom inset only when there is exactly one button; otherwise its
        // bottom inset is 0.
        panel.add(this.label, new GridBagConstraints(0, r, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(insets.top, insets.left, (this.buttons != null) && (this.buttons.length == 1)? insets.bottom : 0, 0), 0, 0));

        // radio buttons and extra field:
        //   inline: one button per row, the extra field beside the last button
        //   otherwise: all buttons in one row, the extra field after the last button
        for (int i = 0, c = 1; (this.buttons != null) && (i < this.buttons.length); i++) {
            // In inline mode each button takes its own row in column 1; only the first gets the
            // top inset and only the last the bottom inset.
            if (this.model.isInline()) {
                // determine column-span
                int span = (i == this.buttons.length - 1) && this.model.hasExtra()? 1 : 2;

                // add into row
                panel.add(this.buttons[i], new GridBagConstraints(1, r, span, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets((i == 0)? insets.top : 0, 5, (i == this.buttons.length - 1)? insets.bottom : 0, insets.right), 0, 0));
                if ((i == this.buttons.length - 1) && this.model.hasExtra()) panel.add(this.extraField, new GridBagConstraints(2, r, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets((i == 0)? insets.top : 0, 5, (i == this.buttons.length - 1)? insets.bottom : 0, insets.right), 0, 0));
                // r ends one past the last button's row, which the returned row count uses.
                r += 1; // move to next row
            } else {
                // add into column
                panel.add(this.buttons[i], new GridBagConstraints(c++, r, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(insets.top, 5, insets.bottom, insets.right), 0, 0));
                // After c++ the counter already points at the next free column, so the extra field
                // lands right after the last button in the same row.
                if ((i == this.buttons.length - 1) && this.model.hasExtra()) panel.add(this.extraField, new GridBagConstraints(c, r, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(insets.top, 5, insets.bottom, insets.right), 0, 0));
            }

            if (PageBuilder.loopBreak != 0) break;
        }

        // apply the default value, then return the amount of rows we added
        setValue(pb.translate(this.model.getDefaultValue()));

        // In single-row mode r stays at row, giving 1; in inline mode r ends at row + n for n
        // buttons, giving n + 1.
        return r - row + 1;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#dispose(dev.gui.wizard.field.PageBuilder)
     */
    public void dispose(PageBuilder pb) {
        // Listeners are removed along with the buttons so discarded buttons no longer call back
        // into this control.
        pb.getPanel().remove(this.label);
        this.label = null;

        // remove buttons
        for (int i = 0; (this.buttons != null) && (i < this.buttons.length); i++) {
            pb.getPanel().remove(this.buttons[i]);
            this.buttons[i].removeActionListener(this);
            if (PageBuilder.loopBreak != 0) break;
        }
        this.buttons = null;

        // remove extra-field
        if (this.extraField != null) {
            pb.getPanel().remove(this.extraField);
            this.extraField = null;
        }

        // clear remaining references
        this.values = null;
        this.labels = null;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#getModel()
     */
    public FieldDefinition getModel() {
        return this.model;
    }

    /**
     * Updates the enabled state of the <code>extraField</code>.
     */
    protected void updateExtraEnabled() {
        // Enabled exactly while the last button is selected; does nothing when the model has no
        // extra.
        if (this.model.hasExtra()) {
            this.extraField.setEnabled(this.buttons[this.buttons.length - 1].isSelected());
        }
    }

    // ***************************************************************************************************************
    //                                               INTERFACE METHODS
    // ***************************************************************************************************************

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Every button shares this listener, so clicking any button re-evaluates the extra field
        // and clicking a non-extra button disables it.
        updateExtraEnabled();
    }
}
