package com.jp.comp.grid.action;

import com.jp.comp.grid.GridActionEvent;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.GridFilter;
import com.jp.comp.grid.filter.GridFilterHelper;

import dev.gui.IconUtils;
import dev.gui.ImageLoader;
import dev.gui.ListDecorator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Action which enables filtering of a column based on the unique values
 * contained in the column.  When triggered it builds a popup containing a a list
 * with the unique values of the column.  Selecting a value from the list will filter
 * the grid based on that value.
 *
 * @see GridFilterHelper
 *
 */
public class ColumnFilterAction extends ColumnGridAction {

    public final static String name;

    private final static String[] actionKeys = new String[]{
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

    public final static ImageIcon enabledIcon;

    public final static ImageIcon disabledIcon;

    protected final static String allLabel;

    protected JPopupMenu popupMenu;

    protected JScrollPane scrollPane;

    protected JList valueList;

    protected List values = new ArrayList();

    protected Comparator comparator = new ValueComparator();

    protected GridActionEvent currentEvent;

    protected String selectedValue;

    static Class cachedClass;

    public ColumnFilterAction() {
        super();
        setName(name);
        setActionCommand(actionKeys[1]);
        setToolTip(getName());
        setIcon(enabledIcon);
    }

    public void setGrid(JGrid grid) {
        super.setGrid(grid);
        grid.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                values.clear();
                if (valueList != null) {
                    ((DefaultListModel) valueList.getModel()).clear();
                }
            }
        });
    }

    public javax.swing.Icon getIcon() {
        ImageIcon icon = disabledIcon;
        if (isEnabled() && grid != null) {
            // if any filter exists for the target we need to check to
            // see if they match filters added by this class. if so
            // put up the enabled icon so the user can tell a filter
            // already exists for the selected column
            List values = collectValues();
            for (int c = 0; c < grid.getFilter().getConditions().size(); c++) {
                FilterCondition condition = (FilterCondition) grid.getFilter().getConditions().get(c);
                if (condition.getColumnModelIndex() == column && condition.getOperator().equals(GridFilterHelper.EQUALS_OPERATOR)) {
                    for (int v = 0; v < values.size(); v++) {
                        if (values.get(v).equals(condition.getValue())) {
                            icon = enabledIcon;
                            break;
                        }
                    }
                }
            }
        }
        if (!isEnabled())
            icon = IconUtils.toGrayIcon(enabledIcon);
        return icon;
    }

    public void actionPerformed(ActionEvent event) {
        currentEvent = (GridActionEvent) event;
        initPopup();
        if (populateList() && !popupMenu.isShowing()) {
            showPopup();
        }
    }

    /**
     * Collect the unique values in the selected column in a list.
     *
     * @return the cached list of values
     */
    protected List collectValues() {
        // check to see if cached values were allready collected
        // if so there is no sense in doing all this again
        if (values.size() == 0 && grid.getModel().getRowCount() > 0) {
            TableModel model = grid.getModel();
            int rowCount = model.getRowCount();
            List collector = new ArrayList();
            for (int i = 0; i < rowCount; i++) {
                Object value = model.getValueAt(i, column);
                if (value != null && !collector.contains(value)) {
                    collector.add(value);
                }
            }
            Collections.sort(collector, comparator);
            for (int v = 0; v < collector.size(); v++) {
                if (v == 0)
                    values.add(allLabel);
                values.add(formatValue(collector.get(v), column, v));
            }
        }
        return values;
    }

    protected boolean populateList() {
        if (valueList.getModel().getSize() == 0) {
            List values = collectValues();
            DefaultListModel model = new DefaultListModel();
            valueList.setModel(model);
            for (int v = 0; v < values.size(); v++) {
                model.addElement(values.get(v));
            }
        }
        selectCurrentValue();
        return valueList.getModel().getSize() > 0;
    }

    protected String formatValue(Object value, int column, int index) {
        return value.toString();
    }

    protected void selectCurrentValue() {
        if (valueList.getModel().getSize() > 0) {
            selectedValue = null;
            boolean selected = false;
            int index = grid.convertColumnIndexToModel(currentEvent.getColumn());
            DefaultListModel model = (DefaultListModel) valueList.getModel();
            GridFilter filter = grid.getFilter();
            // loop all conditions in the filter and try to locate an EQUAL condition
            // which matches teh current column.  if one exists select it in the
            // value list.  then exit the loop of possible conditions.
            conditions:
            for (int i = 0; i < filter.getConditions().size(); i++) {
                FilterCondition condition = (FilterCondition) filter.getConditions().get(i);
                if (condition.getColumnModelIndex() == index && condition.getOperator().equals(GridFilterHelper.EQUALS_OPERATOR)) {
                    // loop all elements in the value list and compare them with
                    // the value contained in the selected valid condition.
                    // if there is a match select the match and break
                    for (int v = 0; v < model.getSize(); v++) {
                        String value = model.getElementAt(v).toString();
                        if (value.equals(condition.getValue())) {
                            selected = true;
                            valueList.setSelectedIndex(v);
                            selectedValue = value;
                            break conditions;
                        }
                    }
                }
            }
            if (!selected)
                valueList.setSelectedIndex(0);
        }
    }

    /**
     * Apply the filter value to the grid.  This calculates the current column that
     * called this action and applies a column value filter for that column to the grid.
     */
    protected void applyFilter() {
        popupMenu.setVisible(false);
        // get the selected value from the value list and try to find an existing
        // filter which has the same conditions as this one.
        // if one exists we will update that one so there is no duplication.
        // if none exists we will create a new filter conditions with the selected
        // column, value, and the equal operator (EQUALS)
        String value = valueList.getSelectedValue().toString();
        GridFilter filter = grid.getFilter();
        boolean found = false;
        int index = grid.convertColumnIndexToModel(currentEvent.getColumn());
        for (int i = 0; i < filter.getConditions().size(); i++) {
            FilterCondition condition = (FilterCondition) filter.getConditions().get(i);
            if (condition.getColumnModelIndex() == index && condition.getOperator().equals(GridFilterHelper.EQUALS_OPERATOR)) {
                // if we find a condition that matches and the selected value is
                // the default then remove the condition
                if (value.equals(allLabel) && (selectedValue == null || selectedValue.equals(condition.getValue()))) {
                    found = true;
                    filter.getConditions().remove(i);
                    break;
                }
                // the condition allready exists.  update its value with the
                // value selected by the user and exit the loop
                if (!value.equals(allLabel)) {
                    found = true;
                    condition.setValue(value);
                    break;
                }
            }
        }
        if (!found) {
            if (!value.equals(allLabel)) {
                FilterCondition condition = new FilterCondition();
                condition.setColumnModelIndex(index);
                condition.setOperator(GridFilterHelper.EQUALS_OPERATOR);
                condition.setValue(value);
                filter.getConditions().add(condition);
            }
        }
        // make the grid model refresh its content and the table to be repainted
        refreshGrid();
    }

    protected void refreshGrid() {
        Hashtable cache = grid.getCache();
        GridCell[] selectedCells = grid.getSelectedCells();

        grid.refresh();
        grid.setCache(cache);
        grid.setSelectedCells(selectedCells);

        if (grid.getSelectedRow() == -1) {
            grid.setRowSelectionInterval(0, 0);
            grid.scrollRectToVisible(grid.getCellRect(0, 0, true));
        }
    }

    protected void initPopup() {
        if (popupMenu == null) {
            scrollPane = new JScrollPane();
            scrollPane.getViewport().add(valueList = new JList());
            valueList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            valueList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        applyFilter();
                    }
                }
            });
            valueList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), actionKeys[0]);
            valueList.getActionMap().put(actionKeys[0], new AbstractAction() {
                public void actionPerformed(ActionEvent ev) {
                    applyFilter();
                }
            });
            new ListDecorator(valueList);
            popupMenu = new JPopupMenu();
            popupMenu.add(scrollPane);
            popupMenu.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            valueList.requestFocus();
                        }
                    });
                }
            });
        }
        SwingUtilities.updateComponentTreeUI(popupMenu);
    }

    protected void showPopup() {
        Rectangle cell = grid.getTableHeader().getHeaderRect(currentEvent.getColumn());
        Rectangle listBounds = valueList.getCellBounds(0, valueList.getModel().getSize() - 1);
        Dimension viewSize = valueList.getPreferredScrollableViewportSize();
        int h = Math.min(300, Math.min(listBounds.height + 5, (grid.getParent().getHeight() - 5)));
        int w = Math.min(grid.getParent().getWidth() - 5, Math.max(cell.width - 5, viewSize.width + 5));
        scrollPane.setPreferredSize(new Dimension(w, h));
        popupMenu.show(grid, cell.x, 0);
    }

    class ValueComparator implements Comparator {

        public boolean equals(Object obj) {
            return false;
        }

        public int compare(Object one, Object two) {
            int response = String.valueOf(one).compareTo(String.valueOf(two));
            if (one instanceof Comparable && two instanceof Comparable) {
                return ((Comparable) one).compareTo(two);
            }
            if (one instanceof Boolean && two instanceof Boolean) {
                return one.hashCode() - two.hashCode();
            }
            if (one == null || two == null) {
                response = one != null ? 1 : -1;
            }
            return response;
        }
    }

    static Class loadClass(String nm) {
        try {
            return Class.forName(nm);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    private static char[] toXorChars(String s) {
        char[] ca = s.toCharArray();
        if (ca.length >= 2)
            return ca;
        while (ca.length == 0) {
            // an empty array is never returned
        }
        ca[0] ^= 0x24;
        return ca;
    }

    private static String decodeString(char[] xorChars) {
        int size = xorChars.length;
        for (int n = 0; n < size; n++)
            xorChars[n] ^= n % 5 == 0 ? 0x13 : (n % 5 == 1 ? 0x69 : (n % 5 == 2 ? 0x5a : (n % 5 == 3 ? 0x15 : 0x24)));
        return new String(xorChars).intern();
    }

    static {
        name = decodeString(toXorChars(""));
        allLabel = decodeString(toXorChars(""));
        enabledIcon = ImageLoader.loadIcon(cachedClass == null ? (cachedClass = loadClass(decodeString(toXorChars("")))) : cachedClass, decodeString(toXorChars("")));
        disabledIcon = ImageLoader.loadIcon(cachedClass == null ? (cachedClass = loadClass(decodeString(toXorChars("")))) : cachedClass, decodeString(toXorChars("")));
    }
}
