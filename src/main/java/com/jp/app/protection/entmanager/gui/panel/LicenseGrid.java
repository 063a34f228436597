package com.jp.app.protection.entmanager.gui.panel;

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
    private static final String placeholder = decode("".toCharArray());

    LicenseGrid(LicenseListPanel owner)
    {
        super();
        this.owner = owner;
    }

    public Color getCellBackground(Object rowObj, boolean row, boolean col,
        int percent, int rowIndex)
    {
        return owner.getGridCellBackground(this, rowObj, row, col, percent, rowIndex);
    }

    public Color getCellForeground(Object rowObj, boolean row, boolean col, 
        int percent, int rowIndex)
    {
        return owner.getGridCellForeground(this, rowObj, row, col, percent, rowIndex);
    }

    public Object formatCellValue(Object value, GridCell cell, int rowIndex, boolean row, boolean col)
    {
        boolean isNumber = value instanceof Number;
        switch (cell.getColumn())
        {
            case 31:
                value = isNumber ? value : placeholder;
                break;
            case 32:
            case 33:
                if (isNumber)
                    break;

                value = placeholder;
                break;
        }
        return super.formatCellValue(value, cell, rowIndex, row, col);
    }

    protected void applyView(GridView selection, Hashtable ParamHashtable,
        GridCell[] search, boolean current)
    {
        owner.applyGridView(selection, ParamHashtable, search, current,
            owner.fOldApplyFilter != null && owner.fOldApplyFilter.booleanValue() !=
            isFilterApplied());
        owner.fOldApplyFilter = isFilterApplied() ? Boolean.TRUE : Boolean.FALSE;
    }

    public String getToolTipText(MouseEvent event)
    {
        return owner.getGridToolTipText(event);
    }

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
