/*
 * Keeps a master list of items beside the combo box model. While the user types into the editable
 * combo box, it refills the model with the items whose text starts with the typed text. Typing
 * reaches textTyped through the editor's document. The refill is deferred with invokeLater and
 * runs showItems under the refreshing flag, which mutes both the document listener and the
 * selection report that the model changes would trigger. Other selections go to reportSelection,
 * which passes the selected item, or the panel's label when the selection is blank, to each added
 * panel's message helper.
 */
package dev.gui.input;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import dev.url.DataPanelBase;

/**
 * Editable combo box with auto-completion: while the user types, the drop-down list shows
 * the items that start with the typed text. Entry panels added with
 * {@link #addPanel(DataPanelBase)} are laid out below it.
 */
public class ComboBoxField extends JPanel {

    /**
     * Master list of all items. The model may hold only a filtered subset of it, and refreshItems
     * restores the full set.
     */
    protected final List items = new ArrayList();
    protected final List panels = new ArrayList();
    protected final DefaultComboBoxModel model = new DefaultComboBoxModel();
    protected final JComboBox combo = new JComboBox(model);
    protected boolean autoComplete;
    protected boolean refreshing;
    protected int panelCount;

    public ComboBoxField() {
        super(new GridBagLayout());
        add(combo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        ((JTextComponent) combo.getEditor().getEditorComponent()).getDocument()
                .addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        textTyped();
                    }

                    public void removeUpdate(DocumentEvent e) {
                        textTyped();
                    }

                    public void changedUpdate(DocumentEvent e) {
                    }
                });
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!refreshing)
                    reportSelection();
            }
        });
    }

    public void addItem(Object item) {
        items.add(item);
        model.addElement(item);
    }

    public void removeAllItems() {
        items.clear();
        model.removeAllElements();
    }

    public Object getSelectedItem() {
        return combo.getSelectedItem();
    }

    public void setSelectedItem(Object item) {
        combo.setSelectedItem(item);
    }

    public void setEditable(boolean editable) {
        combo.setEditable(editable);
    }

    public void setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
    }

    /**
     * Lays an entry panel out below the combo box; the panel's message helper reports the
     * selection.
     */
    public void addPanel(DataPanelBase panel) {
        panels.add(panel);
        // The combo box takes row 0, so panels fill rows 1, 2 and onward in the order they are
        // added.
        add(panel, new GridBagConstraints(0, ++panelCount, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        revalidate();
    }

    /** Makes the drop-down list show all items again, keeping the text. */
    public void refreshItems() {
        showItems(items);
    }

    /**
     * Makes the drop-down list show the items starting with the current text (all items when
     * none does), keeping the text.
     */
    protected void showMatchingItems() {
        String text = getText();
        List matches = new ArrayList();
        for (int i = 0; i < items.size(); i++)
            if (text == null || String.valueOf(items.get(i)).toLowerCase().startsWith(text.toLowerCase()))
                matches.add(items.get(i));
        showItems(matches.isEmpty() ? items : matches);
    }

    protected void showItems(List shown) {
        String text = getText();
        refreshing = true;
        try {
            model.removeAllElements();
            for (int i = 0; i < shown.size(); i++)
                model.addElement(shown.get(i));
            // Refilling the model can change the editor text and the selection, so the typed text
            // is put back and selected again.
            if (combo.isEditable())
                combo.getEditor().setItem(text);
            model.setSelectedItem(text);
        } finally {
            // The flag is cleared in finally, so an exception while refilling does not leave the
            // listeners muted for good.
            refreshing = false;
        }
    }

    /** Makes the typed text the selected item. */
    public void commitSelection() {
        if (combo.isEditable())
            combo.setSelectedItem(combo.getEditor().getItem());
    }

    /**
     * Shows the selected item as status in the message helpers of the panels, or an error
     * naming the panel when nothing is selected.
     */
    protected void reportSelection() {
        Object selected = combo.getSelectedItem();
        // A null selection, or one whose text is blank, counts as nothing selected.
        boolean blank = selected == null || String.valueOf(selected).trim().length() == 0;
        for (int i = 0; i < panels.size(); i++) {
            DataPanelBase panel = (DataPanelBase) panels.get(i);
            MessageHelper helper = panel.getMessageHelper();
            if (helper == null)
                continue;
            if (blank)
                helper.showError(new Object[] { panel.getLabel() });
            else
                helper.showStatus(new Object[] { selected });
        }
    }

    @Override
    public void requestFocus() {
        if (combo.isEditable())
            combo.getEditor().getEditorComponent().requestFocus();
        else
            combo.requestFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        combo.setEnabled(enabled);
    }

    protected String getText() {
        if (combo.isEditable())
            return String.valueOf(combo.getEditor().getItem());
        Object selected = combo.getSelectedItem();
        return selected != null ? String.valueOf(selected) : null;
    }

    protected void textTyped() {
        // Typing is ignored unless auto-completion is on, the combo box is editable, its editor
        // has focus and no refill is running. This keeps both the text that showItems puts back
        // and text set by code from starting a filter.
        if (!autoComplete || refreshing || !combo.isEditable()
                || !combo.getEditor().getEditorComponent().isFocusOwner())
            return;
        // The work is deferred because a document may not be changed while its listeners are being
        // notified. The list opens only if the combo box is showing and has items.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showMatchingItems();
                if (combo.isShowing() && model.getSize() > 0)
                    combo.showPopup();
            }
        });
    }
}
