/*
 * Event that carries the column settings of a grid view change and a selected flag, with the
 * firing component as source.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.JGrid.ColumnSettings;

import java.awt.Component;
import java.util.EventObject;

public class GridViewEvent extends EventObject {
   protected ColumnSettings header;
   protected boolean selected;

   public GridViewEvent(Component component, ColumnSettings header, boolean selected) {
      super(component);
      this.header = header;
      this.selected = selected;
   }

   public ColumnSettings getHeader() {
      return header;
   }

   public boolean isSelected() {
      return selected;
   }

}
