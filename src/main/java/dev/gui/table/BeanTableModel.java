package dev.gui.table;

import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.util.collections.BoundList;

/**
 * Table model with one row per bean and one column per {@link TableColumnEx} (by model
 * index). A cell shows the column's property of the row's bean, read through the column's
 * accessor class, else the accessor registered with {@link BeanRegistry}, else the getter;
 * editable columns write back the same way. The context is handed to the accessors.
 */
public class BeanTableModel extends AbstractTableModel {

    protected TableColumnEx[] columns;
    protected BeanPresentation presentation;
    protected BoundList rows;
    /** column to the accessor made from its own accessor class */
    protected Map columnAccessors = new HashMap();

    public BeanTableModel(TableColumnEx[] columns, Class beanClass) {
        this(columns, beanClass, null, null);
    }

    /**
     * @param rows    the initial rows, or null for none
     * @param context the object handed to the accessors
     */
    public BeanTableModel(TableColumnEx[] columns, Class beanClass, List rows, Object context) {
        this.columns = columns;
        // The presentation is fixed for the bean class and context given here.
        this.presentation = BeanRegistry.getInstance().getPresentation(beanClass, context);
        // A BoundList is kept as it is; any other list is wrapped, so getRows returns the wrapper,
        // not the list passed in.
        this.rows = toBoundList(rows != null ? rows : new ArrayList());
    }

    private static BoundList toBoundList(List list) {
        return list instanceof BoundList ? (BoundList) list : new BoundList(list);
    }

    /** The rows (beans), as a bound list around the list given to {@link #setRows(List)}. */
    public List getRows() {
        return rows;
    }

    public void setRows(List rows) {
        this.rows = toBoundList(rows != null ? rows : new ArrayList());
        // The rows are replaced wholesale, so the table reloads all cells.
        fireTableDataChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    /** One past the highest model index: the columns' model indices may leave gaps. */
    public int getColumnCount() {
        int count = 0;
        for (int i = 0; i < columns.length; i++)
            count = Math.max(count, columns[i].getModelIndex() + 1);
        return count;
    }

    /** The column with the model index; null for an index in a gap. */
    protected TableColumnEx getColumn(int column) {
        // The first column with the index wins when two share it.
        for (int i = 0; i < columns.length; i++)
            if (columns[i].getModelIndex() == column)
                return columns[i];
        return null;
    }

    @Override
    public String getColumnName(int column) {
        TableColumnEx col = getColumn(column);
        Object title = col != null ? col.getHeaderValue() : null;
        // A gap, or a column with no header, gets AbstractTableModel's default letter name.
        return title != null ? title.toString() : super.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        TableColumnEx col = getColumn(column);
        if (col == null)
            return Object.class;
        if (col.getValueClass() != null)
            return col.getValueClass();
        // The property's type is used only when cells are read through the getter; an accessor may
        // return another type.
        if (col.getPropertyName() != null && getAccessor(col) == null) {
            PropertyDescriptor descriptor = presentation.getDescriptor(col.getPropertyName());
            // a primitive property type as its wrapper class
            if (descriptor != null && descriptor.getPropertyType() != null)
                return MethodType.methodType(descriptor.getPropertyType()).wrap().returnType();
        }
        return Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        TableColumnEx col = getColumn(column);
        // Gap columns and columns without a property are read-only.
        return col != null && col.isEditable() && col.getPropertyName() != null;
    }

    public Object getValueAt(int row, int column) {
        TableColumnEx col = getColumn(column);
        // The row must exist even for a gap column, since it is fetched before the column is
        // checked.
        Object bean = rows.get(row);
        if (col == null || col.getPropertyName() == null)
            return null;
        PropertyAccessor accessor = getAccessor(col);
        return accessor != null ? accessor.getValue(bean) : presentation.getValue(bean, col.getPropertyName());
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        TableColumnEx col = getColumn(column);
        Object bean = rows.get(row);
        // Expects a column that isCellEditable accepts. For a gap column, col is null here.
        PropertyAccessor accessor = getAccessor(col);
        if (accessor != null)
            accessor.setValue(bean, value);
        else
            presentation.setValue(bean, col.getPropertyName(), value);
        fireTableCellUpdated(row, column);
    }

    /**
     * The accessor of the column: made from the column's own accessor class, else the one
     * registered for the property; null for the getter and setter.
     */
    protected PropertyAccessor getAccessor(TableColumnEx col) {
        // The renderer class serves as the accessor class, but only when it implements
        // PropertyAccessor.
        Class accessorClass = col.getRendererClass();
        if (accessorClass == null || !PropertyAccessor.class.isAssignableFrom(accessorClass))
            return presentation.getAccessor(col.getPropertyName());
        PropertyAccessor accessor = (PropertyAccessor) columnAccessors.get(col);
        // One accessor is cached per column, and made again when the column's class has changed
        // since.
        if (accessor == null || accessor.getClass() != accessorClass) {
            accessor = presentation.createAccessor(accessorClass, col.getPropertyName());
            columnAccessors.put(col, accessor);
        }
        return accessor;
    }
}
