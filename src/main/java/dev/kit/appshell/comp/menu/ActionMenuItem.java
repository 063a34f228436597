/*
 * Menu item that keeps visibility and selection in step with its action through an ActionBinder,
 * and shows the action's description in the status line while armed.
 */
package dev.kit.appshell.comp.menu;

import dev.kit.appshell.comp.ActionBinder;
import dev.kit.appshell.comp.StatusDisplay;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {

  protected ActionBinder binder = new ActionBinder(this);

  public ActionMenuItem() {
    super();
  }

  public ActionMenuItem(Action action) {
    this();
    setAction(action);
  }

  public void setAction(Action newAction) {
    // Runs before super.setAction so getAction() still returns the old action to unbind.
    binder.bind(newAction, getAction());
    super.setAction(newAction);
    setToolTipText(null);
  }

	public void menuSelectionChanged(boolean isIncluded) {
		super.menuSelectionChanged(isIncluded);

		// get the action
		Action action = getAction();
		if (action == null)
			return;

		StatusDisplay.showStatus(isIncluded ? action : null);
	}
}
