package com.jp.comp.grid.filter;

import com.jp.comp.grid.JGrid;

import dev.gui.table.TableColumnEx;

import java.text.ParseException;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Filter support of a grid: the data types of its columns, the display of condition values
 * and the evaluation of its filter on the rows of a model.
 */
public class GridFilterHelper {

    /**
     * Kept as a named constant so code can refer to the equals operator directly; it heads
     * NUMBER_TYPE's operators.
     */
    public static final FilterOperator EQUALS_OPERATOR = new FilterOperator("equal", true);

    /** numbers, compared by NumberComparator */
    public static final FilterDataType NUMBER_TYPE = new FilterDataType(new NumberComparator(), new NumberValueValidator(),
        new FilterOperator[] {
            EQUALS_OPERATOR, new FilterOperator("notEqual", true), new FilterOperator("more", true),
            new FilterOperator("less", true), new FilterOperator("moreOrEquals", true),
            new FilterOperator("lessOrEquals", true), new FilterOperator("inList", true),
            new FilterOperator("notInList", true), new FilterOperator("hasValue", false),
            new FilterOperator("hasNoValue", false), new FilterOperator("isPositive", false),
            new FilterOperator("isNegative", false)
        });

    /** shows a number condition value as a number */
    protected static final FilterValueViewer NUMBER_VIEWER = new FilterValueViewer() {
        public Object getValue(Object conditionValue) {
            try {
                // Blanks are cut before parsing; a value that raises ParseException is shown as
                // entered.
                return NumberComparator.NUMBER_FORMAT.parse(conditionValue.toString().trim());
            } catch (ParseException e) {
                return conditionValue;
            }
        }
    };

    protected JGrid grid;

    public GridFilterHelper(JGrid grid) {
        this.grid = grid;
    }

    /**
     * @return the data type of the value class the grid column declares, or null
     */
    public FilterDataType getDataTypeByColumnType(int modelIndex) {
        // Only a TableColumnEx declares a value class. A plain or null column gives null, so the
        // caller falls back to the model's column class.
        TableColumn column = grid.getColumnByModelIndex(modelIndex);
        if (column instanceof TableColumnEx && ((TableColumnEx) column).getValueClass() != null)
            return getDataTypeByColumnType(((TableColumnEx) column).getValueClass());
        return null;
    }

    /**
     * @return the data type of a column class, or null when no comparator handles it
     */
    public FilterDataType getDataTypeByColumnType(Class columnClass) {
        // Any Number subclass, such as Integer, Double or BigDecimal, maps to the number type; a
        // null class gives null.
        if (columnClass != null && Number.class.isAssignableFrom(columnClass))
            return NUMBER_TYPE;
        return null;
    }

    /**
     * @return the viewer of condition values for the type and operator, or null to show
     *         the values as they are
     */
    public FilterValueViewer getFilterValueViewer(FilterDataType type, FilterOperator operator, int modelIndex) {
        // Only the binary number operators compare against a single number. inList and notInList
        // end in "List", take several values and keep their text. Unary operators have no value to
        // show.
        if (type == NUMBER_TYPE && operator != null && operator.isBinary() && !operator.getCode().endsWith("List"))
            return NUMBER_VIEWER;
        return null;
    }

    /**
     * @return whether a row of the model passes the filter
     */
    public boolean accept(GridFilter filter, TableModel model, int row) {
        // Stops at the first condition that differs from the mode: in match-all mode the first
        // failure rejects the row, in match-any mode the first success accepts it. If the loop
        // ends, every condition agreed with the mode, so the mode itself is the answer.
        for (int i = 0; i < filter.getConditions().size(); i++) {
            FilterCondition condition = (FilterCondition) filter.getConditions().get(i);
            boolean match = matches(condition, model, row);
            if (match != filter.isMatchAll())
                return match;
        }
        return filter.isMatchAll();
    }

    /**
     * Evaluates a condition on a row: typed columns by their comparator; other columns offer
     * only the equals operator and compare the value text, as the column value filter sets it.
     */
    protected boolean matches(FilterCondition condition, TableModel model, int row) {
        int column = condition.getColumnModelIndex();
        Object value = model.getValueAt(row, column);
        // The value class declared on the grid column wins over the model's column class.
        FilterDataType type = getDataTypeByColumnType(column);
        if (type == null)
            type = getDataTypeByColumnType(model.getColumnClass(column));
        if (type != null)
            return type.getComparator().compare(value, condition.getValue(), condition.getOperator());
        // Untyped column: plain text equality with the stored value, ignoring the operator; null
        // cells never match.
        return value != null && value.toString().equals(condition.getValue());
    }
}
