/*
 * A popup menu filled from a Swing Action through an ActionMenuSupport, which rebuilds it when
 * setAction or refresh is called. Just before the popup shows, its action is asked to update with
 * the popup itself as context, not the frame. The class also owns loopBreak, the static flag that
 * every class in this package reads.
 */
package dev.kit.appshell.comp.menu;

import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.ContextualAction;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ActionPopupMenu extends JPopupMenu implements PopupMenuListener {

  /**
   * Shared by every menu class in this package and false unless set. While it is false, each loop
   * visits all elements; when it is true, each loop stops after its current element and the
   * branches it guards run.
   */
  public static boolean loopBreak;

  protected ActionMenuSupport fActionMenuSupport = new ActionMenuSupport(
          this);

  protected Action fAction;

  public ActionPopupMenu() {
    super();
    addPopupMenuListener(this);
  }

  public ActionPopupMenu(Action action) {
    this();
    setAction(action);
  }

  public void refresh() {
    // Rebuilds at once, unlike the queued rebuild that change events trigger.
    fActionMenuSupport.rebuild();
  }

  public Action getAction() {
    return fAction;
  }

  public void setAction(Action action) {
    fAction = action;
    fActionMenuSupport.setAction(fAction);
  }

  public void removeAll() {
    for (int i = 0; i < getComponentCount(); ++i) {
      Component c = getComponent(i);
      if (c instanceof AbstractButton) {
        ((AbstractButton)c).setAction(null);
      }
      if(loopBreak){
        break;
      };
    }
    super.removeAll();
  }

  public void remove(int index){
    Component c = getComponent(index);
    if(c instanceof AbstractButton){
      ((AbstractButton)c).setAction(null);
    }
    super.remove(index);
  }

	protected void addGroupMenu(ActionGroup group) {
		ActionMenu menu = new ActionMenu(group);
		add(menu);
	}

  // *************************************************
  // PopupMenuListener implementation
  // ************************************************

  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		Action action = getAction();
		if (action instanceof ActionGroup) {
			((ActionGroup)action).update(this);
      if(!loopBreak) return;
    }
		if (action instanceof ContextualAction) {
			((ContextualAction)action).update(this);
    }
  }

  static final long serialVersionUID = -567215264295047332L;

};
