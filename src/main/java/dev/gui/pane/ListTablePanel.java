/*
 * Base class for a table panel whose rows map one-to-one onto the indexes of the items list.
 * Subclasses supply createItem, validateItem, optionally copyItem, and an AbstractTableModel that
 * reads from items. Each add, edit, delete or move changes the list, fires the matching table
 * model event for that row, marks the panel modified and reselects a row. items stays null until
 * setItems is called.
 */
package dev.gui.pane;

import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

abstract public class ListTablePanel extends EditableTablePanel {
   /**
    * Single selection means getSelectedRow names exactly one item, which every handler below
    * relies on.
    */
   public ListTablePanel() {
      table.getSelectionModel().
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   }

   public List getItems() {
      return items;
   }

   /**
    * Replacing the list clears the modified flag and, when the model is an AbstractTableModel,
    * makes the table reread everything.
    */
   public void setItems(List items) {
      this.items = items;
      setModified(false);
      if (table.getModel() instanceof AbstractTableModel)
         ((AbstractTableModel) table.getModel()).fireTableDataChanged();
   }

   protected Object getItemAt(int i) {
      return items.get(i);
   }

   public Object getSelectedItem() {
      int row = getTable().getSelectedRow();
      // Uses the view row directly as the list index, so rows must appear in list order.
      return row != -1 ? items.get(row) : null;
   }

   public void selectItem(Object item) {
      int row = items.indexOf(item);
      if (row != -1)
         setSelectedRow(row);
   }

   public AbstractTableModel getTableModel() {
      return (AbstractTableModel) table.getModel();
   }

   public void setTableModel(AbstractTableModel tableModel) {
      table.setModel(tableModel);
   }

   protected abstract Object createItem();

   protected abstract boolean validateItem(Object item);

   public boolean isEditOnAdd() {
      return editOnAdd;
   }

   public void setEditOnAdd(boolean editOnAdd) {
      this.editOnAdd = editOnAdd;
   }

   protected boolean editOnAdd = false;

   @Override
   public void onAdd() {
      Object newObj = createItem();
      if (newObj != null) addItem(newObj);
   }

   @Override
   protected void onDuplicate() {
      Object newObj = copyItem(getSelectedItem());
      if (newObj != null) addItem(newObj);
   }

   /**
    * Returns null here, so onDuplicate adds nothing unless a subclass overrides this.
    */
   protected Object copyItem(Object object) {
      return null;
   }

   /**
    * Appends the item at the end. With three items, the new one lands at row 3, which is then
    * selected. With editOnAdd set, editing starts in the first editable column of that row.
    */
   protected void addItem(Object object) {
      setModified(true);
      items.add(object);
      int row = items.size() - 1;
      getTableModel().fireTableRowsInserted(row, row);
      setSelectedRow(row);
      if (isEditOnAdd()) {
         table.requestFocus();
         AbstractTableModel model = getTableModel();
         for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.isCellEditable(row, i)) {
               table.editCellAt(row, i);
               break;
            }
         }
      }
   }

   public void selectRow(int row) {
      setSelectedRow(row);
      onEdit();
   }

   /**
    * Marks the panel modified and refreshes the row only when something is selected and
    * validateItem accepts it.
    */
   @Override
   protected void onEdit() {
      Object object = getSelectedItem();
      int row = table.getSelectedRow();
      if (object != null && validateItem(object)) {
         setModified(true);
         getTableModel().fireTableRowsUpdated(row, row);
      }
   }

   /**
    * After removal, the same row is reselected so the selection moves to the next item. With three
    * items, deleting row 2 leaves row 2 equal to the size, so row 1 is selected instead. Deleting
    * the only item gives -1, and nothing is selected.
    */
   @Override
   protected void onDelete() {
      Object selectedItem = getSelectedItem();
      int row = table.getSelectedRow();
      if (selectedItem != null) {
         setModified(true);
         items.remove(row);
         getTableModel().fireTableRowsDeleted(row, row);
         if (row == items.size()) row--;
         if (row != -1) setSelectedRow(row);
      }
   }

   /**
    * Removes the item and reinserts it one row higher. For example, the item at row 2 goes to row
    * 1 and stays selected. Row 0 and no selection (-1) are ignored.
    */
   @Override
   protected void onMoveUp() {
      int row = table.getSelectedRow();
      if (row > 0) {
         setModified(true);
         Object object = getSelectedItem();
         items.remove(row);
         getTableModel().fireTableRowsDeleted(row, row);
         items.add(--row, object);
         getTableModel().fireTableRowsInserted(row, row);
         setSelectedRow(row);
      }
   }

   @Override
   protected void onMoveDown() {
      int row = table.getSelectedRow();
      // Accepts only a selected row that is not already the last one. The item is then reinserted
      // one row lower.
      if (row > -1 && row < items.size() - 1) {
         setModified(true);
         Object object = getSelectedItem();
         items.remove(row);
         getTableModel().fireTableRowsDeleted(row, row);
         items.add(++row, object);
         getTableModel().fireTableRowsInserted(row, row);
         setSelectedRow(row);
      }
   }

   protected List items;
}
