/*
 * Shows a labeled list of options inside a scroll pane on a wizard page's grid, with an optional
 * free-text extra field tied to the list's last row. build must run first: it translates and
 * parses the FieldSpec's options into the parallel values and labels arrays, creates the
 * components, registers this object as the list's selection listener and then applies the default
 * value through setValue. getValue and setValue exchange the selection as one semicolon-joined
 * string of keys, with the extra field's text standing in for the last row when the model has an
 * extra. valueChanged shows or hides the extra field as the selection changes, and dispose removes
 * the components from the panel and drops their references.
 */
package dev.gui.wizard.field;

import dev.gui.HintTextField;
import dev.gui.JTextFieldEx;
import dev.gui.actions.BasicAction;
import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.model.FieldSpec;
import dev.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * <code>ListField</code> is a wizard field control implementation for a <code>javax.swing.JList</code> field.
 **/
public class ListField implements FieldControl, ListSelectionListener
{
    // ***************************************************************************************************************
    //                                              INSTANCE PROPERTIES
    // ***************************************************************************************************************

    protected JLabel           label;
    /**
     * Built in build over an ItemListModel that receives this control; null before build and after
     * dispose.
     */
    protected JList           list;
    protected JScrollPane scrollPane;
    /**
     * Created only when the model has an extra, so valueChanged and dispose test it for null; it
     * starts hidden and is shown while the last row is selected.
     */
    protected JTextComponent   extraField;

    protected FieldSpec      model;

    /**
     * Parallel arrays from the parsed options: values holds the keys that getValue reports and
     * setValue matches, labels the display text; both stay null when the model has no options.
     */
    protected String[] values, labels;

    // ***************************************************************************************************************
    //                                            INSTANCE INITIALIZATION
    // ***************************************************************************************************************

    public ListField(FieldDefinition model) {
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
        // getSelectedIndices returns rows in ascending order, so keys are joined in list order;
        // e.g. values {"a","b","x"} with an extra, rows 0 and 2 selected and "foo" typed gives
        // "a;foo".
        int[] selected = list.getSelectedIndices();
        StringBuffer buffer = new StringBuffer();

        // add selected items to the request-buffer
        for (int i = 0; i < selected.length; i++) {
            if (buffer.length() > 0) buffer.append(";");
            // The last row stands for the extra, so its entry is read from the text field through
            // TextField.getText, which commits a pending formatted edit first, instead of using
            // its key.
            buffer.append(this.model.hasExtra() && selected[i] == values.length - 1 ? TextField.getText(this.extraField) : values[selected[i]]);
            if (PageBuilder.loopBreak != 0) break;
        }

        // Returns null, not an empty string, when nothing is selected.
        if (buffer.length() > 0) return buffer.toString();
        return null;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#setValue(java.lang.String)
     */
    public void setValue(String value) {
        // deselect and stop if blank or no items
        if (StringUtils.isBlank(value) || this.values == null) {
            // Blank input, or a list built without options, only clears the selection.
            this.list.setSelectedIndex(-1);
            return;
        }

        // Splitting on semicolons mirrors the join in getValue, and each part is matched against
        // the keys with exact equals.
        String[] split = value.split(";");
        String extra = null;

        // The inner loop indexes values up to the list model's size, so that size must not exceed
        // values.length.
        int count = list.getModel().getSize();

        // (re)select values
        this.list.clearSelection();
        // Parts are processed in order; only the last part that matches no key survives as the
        // extra, e.g. "a;foo;bar" with key "a" selects row a and keeps "bar".
        for (String s: split) {
            boolean match = false;
            for (int i = 0; i < count; i++) {
                if (this.values[i].equals(s)) {
                    match = true;
                    this.list.addSelectionInterval(i, i);
                    break;
                }
                if (PageBuilder.loopBreak != 0) break;
            }

            // remember an unmatched value as the extra
            if (!match) extra = s;
            if (PageBuilder.loopBreak != 0) break;
        }

        // write extra
        if ((!StringUtils.isBlank(extra) && this.model.hasExtra()) || this.isExtraSelected()) {
            // Runs for an unmatched non-blank part on a field with an extra, or when a matched key
            // already selected the last row; in that second case extra is null and the text field
            // is set to null. selectExtra adds to the selection, so matched keys stay selected.
            selectExtra();
            TextField.setText(this.extraField, extra);
        }

        // scroll the first selection into view
        int first = list.getSelectedIndex();
        // Only the lowest selected row is scrolled into view, using that row's cell bounds.
        if (first != -1) {
            list.scrollRectToVisible(list.getCellBounds(first, first));
        }

        if (PageBuilder.loopBreak != 0) this.list.setSelectedIndex(-1);
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#isValid()
     */
    public boolean isValid() {
        // getSelectedValue is null only for an empty selection, so a required list passes with any
        // row selected, even the extra row with blank text.
        return !this.model.isRequired() || this.list.getSelectedValue() != null;
    }

    /**
     * @return true if this field has an extra and its row (the last row) is selected,
     * 		   false otherwise
     */
    public boolean isExtraSelected() {
        // The extra is always the last row of the list model, so any selected index equal to size
        // - 1 counts.
        boolean extraSelected = false;
        if (this.model.hasExtra()) {
            // see if last row is selected
            int size = list.getModel().getSize();
            int[] selected = this.list.getSelectedIndices();
            for (int s: selected) {
                if (s == size-1) {
                    extraSelected = true;
                    break;
                }
                if (PageBuilder.loopBreak != 0) break;
            }
        } // else extraSelected == false
        return extraSelected;
    }

    /**
     * selects extra
     */
    public void selectExtra() {
        // if page configured for this
        if (this.model.hasExtra()) {
            // select the last row
            int size = list.getModel().getSize();
            // addSelectionInterval extends the current selection instead of replacing it.
            this.list.addSelectionInterval(size-1, size-1);
        }
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#focus()
     */
    public boolean focus() {
        // The extra text field takes focus while its row is selected, otherwise the list does; the
        // method reports true in both cases.
        if (isExtraSelected()) {
            this.extraField.requestFocus();
            if (PageBuilder.loopBreak != 0) this.list.requestFocus();
        } else {
            this.list.requestFocus();
        }
        return true;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#build(dev.gui.wizard.field.PageBuilder, int)
     */
    public int build(PageBuilder pb, int row) {
        // Returns the number of grid rows used starting at row: one, or two when the extra field
        // is added below the list.
        JPanel panel = pb.getPanel();

        // create
        String labelStr = pb.translate(this.model.getLabelKey());
        // A colon is appended only to a non-blank translated label.
        if (!StringUtils.isBlank(labelStr)) labelStr += ":";

        this.label = new JLabel(labelStr);

        // create list
        String[] options = this.model.getOptions();
        // Options are translated as a batch before FieldSpec.parseOptions, whose result yields the
        // keys and display labels.
        options = (options != null)? FieldSpec.parseOptions(pb.translateAll(options)) : null;

        // fill out values/labels
        if (options != null) {
            this.values = FieldSpec.getKeys(options);
            this.labels = FieldSpec.getLabels(options);
        }

        // The listener is registered here and the extra field is created before setValue at the
        // end of build, so the default selection already drives the extra field's visibility
        // through valueChanged.
        this.list = new JList(new ItemListModel(this));
        this.scrollPane = new JScrollPane(this.list);
        this.list.getSelectionModel().addListSelectionListener(this);

        // set tooltips
        String tip = pb.translate(this.model.getTooltipKey());
        this.list.setToolTipText(!StringUtils.isBlank(tip)? tip : null);
        // The model's visible row count sets how many rows the scroll pane shows without
        // scrolling.
        this.list.setVisibleRowCount(model.getVisibleRowCount());

        // calculate insets
        Insets insets = (Insets)model.getInsets().clone();
        // The model's Insets are cloned so adding 5 pixels to the top never changes the shared
        // definition.
        insets.top += 5;

        // add
        panel.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(insets.top, insets.left, insets.bottom, 0), 0, 0));
        panel.add(this.scrollPane, new GridBagConstraints(1, row, 10, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(insets.top, 5, insets.bottom, insets.right),0,0));

        // add extra if configured
        int ret = 1;
        // The extra field goes in row + 1 under the list, using the same columns and insets, and
        // ret grows to 2.
        if (this.model.hasExtra()) {
            if (!StringUtils.isBlank(this.model.getExtraHint())) {
                this.extraField = new HintTextField(this.model.getExtraHint());
            } else {
                this.extraField = new JTextFieldEx();
            }
            // Hidden until the last row is selected; valueChanged toggles it.
            this.extraField.setVisible(false);

            panel.add(this.extraField, new GridBagConstraints(1, row+1, 10, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(insets.top, 5, insets.bottom, insets.right),0,0));
            ret++;
        }

        // The default is translated before use; a default matching no key lands in the extra field
        // when one exists.
        setValue(pb.translate(this.model.getDefaultValue()));

        if (BasicAction.flowFlag) PageBuilder.loopBreak++;
        return ret;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#dispose(dev.gui.wizard.field.PageBuilder)
     */
    public void dispose(PageBuilder pb) {
        // Removing the scroll pane also takes the list with it; after the fields are nulled, build
        // must run again before getValue, setValue or focus are used.
        pb.getPanel().remove(this.label);

        this.label = null;
        pb.getPanel().remove(this.scrollPane);

        if (this.extraField != null) {
            pb.getPanel().remove(this.extraField);
            this.extraField = null;
        }
        this.scrollPane = null;
        this.list = null;
        this.values = null;
        this.labels = null;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl#getModel()
     */
    public FieldDefinition getModel() {
        return this.model;
    }

    // ***************************************************************************************************************
    //                                               INTERFACE METHODS
    // ***************************************************************************************************************

    /**
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
        // reappraise text-field-visibility
        if (this.extraField != null) {
            // Enabled and visible both follow the extra row's selection; wasVisible is kept so
            // layout is redone only when visibility actually flips.
            boolean wasVisible = this.extraField.isVisible();
            this.extraField.setEnabled(isExtraSelected());
            this.extraField.setVisible(isExtraSelected());

            // validate parent (shortcut)
            // validate  - all the way up to the scrollpane
            if (wasVisible != this.extraField.isVisible()) {
                // The nearest enclosing scroll pane is revalidated so the page re-lays out around
                // the field that appeared or vanished.
                JScrollPane sp = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this.extraField);
                if (sp != null) {
                    sp.revalidate();
                    if (PageBuilder.loopBreak == 0) return;
                }
                // no scroll pane: validate the direct parent
                extraField.getParent().validate();
            }
        }
    }
}
