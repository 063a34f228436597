/*
 * Abstract base for actions that work on one grid column, holding the grid and column index set
 * through its setters.
 */
package com.jp.comp.grid.action;

import com.jp.comp.grid.JGrid;

import dev.gui.actions.BasicAction;

public abstract class ColumnGridAction extends BasicAction {


  protected JGrid grid;
  /**
   * Stays 0 until setColumn is called.
   */
  protected int column;

  public ColumnGridAction() {
    super();
  }


  public void setColumn(int column) {
    this.column = column;
  }

  public void setGrid(JGrid grid) {
    this.grid = grid;
  }
}
