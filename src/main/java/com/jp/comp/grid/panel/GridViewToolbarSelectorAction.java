/*
 * Toolbar combo box that holds GridView items and, in actionPerformed, sets the GridViewPane to
 * the currently selected one. The silent add and remove methods raise a flag around combo box
 * changes, so any action event those changes fire does not switch the pane. The constructor sets
 * the label text from a class constant.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.GridViewPane;
import com.jp.comp.grid.GridView;

import dev.kit.appshell.actions.ToolbarSelectorAction;

import java.awt.event.ActionEvent;

public class GridViewToolbarSelectorAction extends ToolbarSelectorAction {
   static final long serialVersionUID = 5897842574907264036L;

   protected GridViewPane fGridViewPane;
   /**
    * True only while addItemSilently or removeItemSilently runs. It is reset in finally, so an
    * exception from the combo box cannot leave actionPerformed muted.
    */
   protected boolean fFreezeListener;

   // =============================================================================================
   //                               Constructor(s) and initializers
   // =============================================================================================

   public GridViewToolbarSelectorAction(GridViewPane gridViewPane) {
      super();
      fGridViewPane = gridViewPane;
 		// title is declared below but is a static field initialized at class load, before any
 		// constructor runs.
 		getLabel().setText(title);
   }

   // =============================================================================================
   //                                     Public Methods
   // =============================================================================================

   public GridView currentItem() {
      // The cast expects only GridView items, and this returns null when nothing is selected.
      return(GridView)getComboBox().getSelectedItem();
   }

   public void selectItem(GridView gridView) {
      // Not guarded by fFreezeListener, so any action event this fires reaches actionPerformed.
      getComboBox().setSelectedItem(gridView);
   }

   public void actionPerformed(ActionEvent e) {
      if(!fFreezeListener) {
         fGridViewPane.setGridView(currentItem());
      }
   }

   public void addItemSilently(GridView gridView) {
      // JComboBox.addItem selects the first item added to an empty box and fires an action event,
      // and this flag keeps that event from changing the pane.
      fFreezeListener = true;
      try {
         getComboBox().addItem(gridView);
      } finally {
         fFreezeListener = false;
      }
   }

	public void removeItemSilently(GridView gridView) {
		fFreezeListener = true;
		try {
			getComboBox().removeItem(gridView);
      } finally {
         fFreezeListener = false;
      }
   }

	// XOR key for the obfuscated string literals of this class
	private static final int[] KEY = {109, 57, 73, 116, 7};

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % 5];
		}
		return new String(chars).intern();
	}

	private static final String title = decode("");
}
