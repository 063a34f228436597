/*
 * A grid for the license list that hands cell colours, view application and tooltips back to its
 * owning LicenseListPanel. It only formats cell values itself, putting a placeholder string in the
 * grace-period and usage-limit columns when the value there is not a number. Each applyView call
 * also records the grid's filter state in the panel's fOldApplyFilter field, so the next call can
 * tell whether the filter has been switched on or off since then.
 */
package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.service.LicenseService;

import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridView;
import com.jp.comp.grid.JGrid;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

class LicenseGrid extends JGrid
{
    private final LicenseListPanel owner;
    static final long serialVersionUID = -7157317843609909570L;
    /**
     * Built once when the class is initialised and reused for every non-numeric cell in the
     * checked columns.
     */
    private static final String placeholder = decode("".toCharArray());

    LicenseGrid(LicenseListPanel owner)
    {
        super();
        this.owner = owner;
    }

    public Color getCellBackground(Object value, boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        return owner.getGridCellBackground(this, value, isSelected, hasFocus, row, column);
    }

    public Color getCellForeground(Object value, boolean isSelected, boolean hasFocus, 
        int row, int column)
    {
        return owner.getGridCellForeground(this, value, isSelected, hasFocus, row, column);
    }

    /**
     * The expire-grace case and the usage cases end the same way: any value that is not a Number,
     * including null, becomes the placeholder before the default formatting runs, so a blank grace
     * period or usage limit shows as the placeholder rather than as an empty cell.
     */
    public Object formatCellValue(Object value, GridCell cell, int row, boolean isSelected, boolean hasFocus)
    {
        boolean isNumber = value instanceof Number;
        switch (cell.getColumn())
        {
            case LicenseService.COLUMN_EXPIRE_GRACE_PERIOD:
                value = isNumber ? value : placeholder;
                break;
            case LicenseService.COLUMN_USAGE_LIMIT:
            case LicenseService.COLUMN_USAGE_GRACE_PERIOD:
                if (isNumber)
                    break;

                value = placeholder;
                break;
        }
        return super.formatCellValue(value, cell, row, isSelected, hasFocus);
    }

    protected void applyView(GridView view, Hashtable cache,
        GridCell[] cells, boolean refresh)
    {
        // The last argument is true only when an earlier call has stored a filter state and that
        // state differs from the current one; on the first call fOldApplyFilter is null, so it is
        // false.
        owner.applyGridView(view, cache, cells, refresh,
            owner.fOldApplyFilter != null && owner.fOldApplyFilter.booleanValue() !=
            isFilterApplied());
        // Stored after the delegate call so the comparison above always sees the state from the
        // previous apply.
        owner.fOldApplyFilter = isFilterApplied() ? Boolean.TRUE : Boolean.FALSE;
    }

    public String getToolTipText(MouseEvent event)
    {
        return owner.getGridToolTipText(event);
    }

    /**
     * XORs each character in place with a key picked by its index mod 5 (index 6 gives 1, so 100),
     * then interns the result.
     */
    private static String decode(char[] cryptSequence)
    {
        for (int i = 0, ln = cryptSequence.length; i < ln; ++i)
        {
            cryptSequence[i] ^= i % 5 == 0 ? 23 : (i % 5 == 1 ? 100 : 
                (i % 5 == 2 ? 104 : (i % 5 == 3 ? 55 : 73)));
        }
        
        return new String(cryptSequence).intern();
    }
}
