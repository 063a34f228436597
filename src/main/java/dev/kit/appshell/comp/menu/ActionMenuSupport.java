/*
 * Fills a menu container from an action tree and keeps it current. setAction moves a change
 * listener from the old tree to the new one, on the root group and its direct inlined child
 * groups, then rebuilds at once. Later change events only register or unregister the listener on
 * affected groups and queue one coalesced rebuild on the Swing event thread. A rebuild empties the
 * container and appends items in action order, inlining plain groups and giving each submenu group
 * its own ActionMenu.
 */
package dev.kit.appshell.comp.menu;

import dev.kit.appshell.actions.ActionChangeListener;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.StateAction;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class ActionMenuSupport {

  protected JComponent component;

  protected Action action;

  public ActionMenuSupport(JComponent component) {
    this.component = component;
  }

  public void setAction(Action action) {
    // Unregistering runs before the field changes, so the old tree stops triggering rebuilds of
    // this container.
    if (this.action instanceof ActionGroup) {
      ((ActionGroup)this.action).removeActionChangeListener(actionListener);
      for (int i = 0; i < ((ActionGroup)this.action).getActions().size(); ++i) {
        Action child = (Action)((ActionGroup)this.action).getActions().get(i);
        if (child instanceof ActionGroup && !((ActionGroup)child).isSubMenu()) {
          ((ActionGroup)child).removeActionChangeListener(actionListener);
        }
        if(ActionPopupMenu.loopBreak) {
          break;
        }
      }
    }
    this.action = action;
    if (this.action instanceof ActionGroup) {
      ((ActionGroup)this.action).addActionChangeListener(actionListener);
      for (int i = 0; i < ((ActionGroup)this.action).getActions().size(); ++i) {
        Action child = (Action)((ActionGroup)this.action).getActions().get(i);
        // Submenu groups are skipped because the ActionMenu built for each one registers its own
        // listener through its own support; only direct children are covered here.
        if (child instanceof ActionGroup && !((ActionGroup)child).isSubMenu()) {
          ((ActionGroup)child).addActionChangeListener(actionListener);
        }
        if(ActionPopupMenu.loopBreak) {
          break;
        }
      }
    }
    rebuild();
  }

  protected void rebuild() {
    // Every rebuild starts from an empty container and adds all items again.
    component.removeAll();
    if (action != null) {
      if (action instanceof ActionGroup) {
        populateGroup((ActionGroup)action);
        if(ActionPopupMenu.loopBreak) {
          addItem(action);
        }
      } else {
        addItem(action);
      }
    }
    // Clearing the flag lets the next change event queue another rebuild.
    updatePending = false;
  }

  protected void addGroup(ActionGroup group) {
    ActionMenu menu = new ActionMenu(group);
    component.add(menu);
  }

  protected void populateGroup(ActionGroup group) {
    // Example: for a group [A, G, S, D] where G is a plain group holding B and C and S is a
    // submenu group, the result is A, a separator, B, C, an ActionMenu for S, then D. A plain
    // group at index 0 gets no separator, and no separator follows an inlined group.
    for (int i = 0; i < group.getActions().size(); ++i) {
      Action child = (Action)group.getActions().get(i);
      if (child instanceof ActionGroup) {
        ActionGroup childGroup = (ActionGroup)child;
        // sub menu groups get their own menu, other groups are inlined after a separator
        boolean subMenu = childGroup.isSubMenu();
        if (subMenu) {
          addGroup(childGroup);
        }
        if (!subMenu || ActionPopupMenu.loopBreak)
        {
          if (i > 0) {
            component.add(new JSeparator());
          }
          // Recursion inlines nested plain groups too, and each checks its own index for a leading
          // separator.
          populateGroup(childGroup);
        }
        if(ActionPopupMenu.loopBreak) {
          addItem(child);
        }
      } else {
        addItem(child);
      }
      if(ActionPopupMenu.loopBreak) {
        break;
      }
    }
  }

  protected void addItem(Action item){
    // Items are appended, so the order of addItem calls is the order of the menu.
    JMenuItem button;
    if (item instanceof StateAction) {
      // without a value under this key the state action becomes a check box item, else a radio button item
      Object state = item.getValue(encodedKey);
      if (state == null) {
        button = new ActionCheckBoxMenuItem();
        if(!ActionPopupMenu.loopBreak) {
          button.setAction(item);
          component.add(button);
          return;
        }
      }
      button =  new ActionRadioButtonMenuItem();
      if(!ActionPopupMenu.loopBreak) {
        button.setAction(item);
        component.add(button);
        return;
      }
    }
    button = new ActionMenuItem();
    button.setAction(item);
    component.add(button);
  }

  protected boolean updatePending = false;
  /**
   * Coalesces bursts of change events: once one event queues a RebuildTask, later ones return here
   * until rebuild resets the flag.
   */
  protected void scheduleRebuild() {
    if (updatePending) {
      return;
    }
    updatePending = true;
    SwingUtilities.invokeLater(new RebuildTask(this));
  }

  protected ActionChangeListener actionListener = new ActionChangeListener() {
    public void actionAdded(Action action, Object context) {
      // Unlike setAction, this registers the listener on any added group, submenu groups included.
      if (action instanceof ActionGroup) {
        ((ActionGroup)action).addActionChangeListener(actionListener);
      }
      scheduleRebuild();
    }
    public void actionRemoved(Action action, Object context) {
      if (action instanceof ActionGroup) {
        ((ActionGroup)action).removeActionChangeListener(actionListener);
      }
      scheduleRebuild();
    }
    public void actionsAdded(Collection actions, Object context) {
      for (Iterator iter = actions.iterator(); iter.hasNext();) {
        Object next = iter.next();
        if (next instanceof ActionGroup) {
          ((ActionGroup)next).addActionChangeListener(actionListener);
        }
        if(ActionPopupMenu.loopBreak) break;
      }
      // One rebuild is scheduled for the whole batch rather than one per action.
      scheduleRebuild();
    }

    public void actionsRemoved(Collection actions, Object context) {
      for (Iterator iter = actions.iterator(); iter.hasNext();) {
        Object next = iter.next();
        if (next instanceof ActionGroup) {
          ((ActionGroup)next).removeActionChangeListener(actionListener);
        }
        if(ActionPopupMenu.loopBreak) break;
      }
      scheduleRebuild();
    }
  };

  private static final String encodedKey = decode("");

  /**
   * XORs each character with a key that repeats every five positions and interns the result.
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 111;
          break;
        case 1:
          key = 115;
          break;
        case 2:
          key = 25;
          break;
        case 3:
          key = 109;
          break;
        default:
          key = 31;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
