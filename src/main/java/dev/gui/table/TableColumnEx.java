package dev.gui.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table column bound to a bean property (see {@link BeanTableModel}), with a title, a value
 * class, an alignment (2 left, 3 centre, 4 right, other values: by value class), a
 * description shown as header tool tip, an editable flag and a renderer class.
 */
public class TableColumnEx extends TableColumn {

    /**
     * 2 and 4 match SwingConstants LEFT and RIGHT, but 3 is not SwingConstants CENTER, so
     * getCellRenderer maps each value.
     */
    public static final int ALIGN_LEFT = 2, ALIGN_CENTER = 3, ALIGN_RIGHT = 4;

    protected String propertyName;
    protected Class valueClass;
    protected int alignment;
    protected String description;
    protected boolean editable;
    protected Class rendererClass;
    protected boolean defaultVisible = true;
    protected TableCellRenderer classRenderer;
    protected TableCellRenderer alignedRenderer;

    /** Header renderer adding the description as tool tip to the header's own renderer. */
    protected final TableCellRenderer descriptionRenderer = new TableCellRenderer() {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // Wraps the header's default renderer so this header looks like the others. The tool
            // tip is read at each paint, so setDescription needs no cache reset.
            Component c = table.getTableHeader().getDefaultRenderer()
                    .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c instanceof JComponent)
                ((JComponent) c).setToolTipText(description);
            return c;
        }
    };

    public TableColumnEx(int modelIndex) {
        super(modelIndex);
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setTitle(String title) {
        setHeaderValue(title);
    }

    /** The class of the column's values; null when it comes from the property. */
    public Class getValueClass() {
        return valueClass;
    }

    public void setColumnClass(Class valueClass) {
        this.valueClass = valueClass;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        // Drops the cached renderer so the next getCellRenderer builds one for the new alignment.
        alignedRenderer = null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * @return the class presenting the column's values: a cell renderer, or a
     *         {@link dev.beans.presentation.PropertyAccessor} the model reads them through
     */
    public Class getRendererClass() {
        return rendererClass;
    }

    public void setRendererClass(Class rendererClass) {
        this.rendererClass = rendererClass;
        // Drops the renderer made from the old class, for the same reason.
        classRenderer = null;
    }

    /** Whether the column is shown in a grid's default view. */
    public boolean isDefaultVisible() {
        return defaultVisible;
    }

    public void setDefaultVisible(boolean defaultVisible) {
        this.defaultVisible = defaultVisible;
    }

    @Override
    public TableCellRenderer getHeaderRenderer() {
        TableCellRenderer renderer = super.getHeaderRenderer();
        // A header renderer set on the column wins. The description renderer is used only when
        // none is set and a description exists.
        return renderer == null && description != null ? descriptionRenderer : renderer;
    }

    /**
     * The renderer set on the column, else one made from the renderer class, else one
     * aligning the text when an alignment is set.
     */
    @Override
    public TableCellRenderer getCellRenderer() {
        TableCellRenderer renderer = super.getCellRenderer();
        if (renderer != null)
            return renderer;
        // A renderer class that is not a TableCellRenderer, such as a property accessor, falls
        // through to the alignment.
        if (rendererClass != null && TableCellRenderer.class.isAssignableFrom(rendererClass)) {
            if (classRenderer == null) {
                try {
                    // Needs a no-argument constructor. The instance is made once and shared by all
                    // cells of the column.
                    classRenderer = (TableCellRenderer) rendererClass.getDeclaredConstructor().newInstance();
                } catch (Exception ex) {
                    // Any failure to instantiate is rethrown with the class name as message.
                    throw new IllegalStateException(rendererClass.getName(), ex);
                }
            }
            return classRenderer;
        }
        if (alignment == ALIGN_LEFT || alignment == ALIGN_CENTER || alignment == ALIGN_RIGHT) {
            if (alignedRenderer == null) {
                DefaultTableCellRenderer aligned = new DefaultTableCellRenderer();
                aligned.setHorizontalAlignment(alignment == ALIGN_LEFT ? SwingConstants.LEFT
                        : alignment == ALIGN_CENTER ? SwingConstants.CENTER : SwingConstants.RIGHT);
                alignedRenderer = aligned;
            }
            return alignedRenderer;
        }
        // Null lets JTable pick its default renderer for the column class.
        return null;
    }
}
