package dev.gui.wizard.field;

import javax.swing.AbstractListModel;

/**
 * <code>ItemListModel</code> is the list model of a <code>ListField</code>: its elements are the field's option
 * labels.
 **/
public class ItemListModel extends AbstractListModel
{
    protected ListField field;

    public ItemListModel(ListField field) {
        this.field = field;
    }

    /**
     * @see javax.swing.ListModel#getSize()
     */
    public int getSize() {
        // No labels counts as an empty list.
        return (this.field.labels != null)? this.field.labels.length : 0;
    }

    /**
     * @see javax.swing.ListModel#getElementAt(int)
     */
    public Object getElementAt(int index) {
        // The index must be below getSize. The labels are read live from the field.
        return this.field.labels[index];
    }
}
