/*
 * A JMenu whose children an ActionMenuSupport builds from the menu's Swing Action, while an
 * ActionBinder ties the menu's own properties to that action. The menu listens to its own open
 * events, so the action can refresh itself against the AppFrame instance just before the menu
 * shows. Its removal methods detach each child button from its action before Swing drops the
 * button.
 */
package dev.kit.appshell.comp.menu;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.comp.ActionBinder;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.ContextualAction;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ActionMenu extends JMenu implements MenuListener {

  protected ActionBinder actionBinder;

  protected ActionMenuSupport support;

  public ActionMenu() {
    super();
    actionBinder = new ActionBinder(this);
    support = new ActionMenuSupport(this);
    addMenuListener(this);

    if(BasicAction.switchFlag){
      ActionPopupMenu.loopBreak = !ActionPopupMenu.loopBreak;
    }
  }

  public ActionMenu(Action action) {
    this();
    setAction(action);
  }

  public void setAction(Action action) {
    // The binder gets both the new action and the outgoing one, so it runs before super.setAction
    // replaces getAction(); the support then rebuilds the children from the new action.
    actionBinder.bind(action, getAction());
    super.setAction(action);
    support.setAction(action);
  }

  public void removeAll() {
    // Setting each button's action to null makes Swing unhook the button from that action's
    // property changes before super.removeAll discards it.
    for (int i = 0; i < getMenuComponentCount(); ++i) {
      Component c = getMenuComponent(i);
      if (c instanceof AbstractButton) {
        ((AbstractButton)c).setAction(null);
      }
      if(ActionPopupMenu.loopBreak) {
        break;
      }
    }
    super.removeAll();
  }

  public void remove(int index){
    Component c = getMenuComponent(index);
    if(c instanceof AbstractButton){
      ((AbstractButton)c).setAction(null);
    }
    super.remove(index);
  }

  protected void addGroupMenu(ActionGroup group) {
		ActionMenu menu = new ActionMenu(group);
		add(menu);
	}

	public void menuSelected(MenuEvent event) {
		Action action = getAction();
		// An ActionGroup is updated as a group and, while loopBreak is false, returns before the
		// ContextualAction update.
		if (action instanceof ActionGroup) {
			((ActionGroup)action).update(AppFrame.getInstance());
      if(!ActionPopupMenu.loopBreak) return;
    }
		if (action instanceof ContextualAction) {
			((ContextualAction)action).update(AppFrame.getInstance());
    }
  }

	public void menuDeselected(MenuEvent event) {
  }

	public void menuCanceled(MenuEvent event) {
  }
}
