/*
 * A JMenuBar that mirrors an action tree and plugs into an AppFrame as an app module. setAction
 * moves the change listener onto the new ActionGroup and rebuilds the bar with one top-level
 * component per child action, and the listener then keeps the bar in step as actions are added or
 * removed. attach joins the bar's bean context to the frame's and installs the bar as the frame's
 * menu bar. After that, frame changes update the actions with the frame as context, and
 * preferences resolve under the frame's nodes.
 */
package dev.kit.appshell.comp.menu;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.AppModule;
import dev.kit.appshell.MenuModule;
import dev.kit.appshell.actions.ActionChangeListener;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.ContextualAction;

import java.awt.Component;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextServiceRevokedEvent;
import java.beans.beancontext.BeanContextServiceRevokedListener;
import java.beans.beancontext.BeanContextServices;
import java.beans.beancontext.BeanContextServicesSupport;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.TooManyListenersException;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ActionMenuBar extends JMenuBar implements AppModule, BeanContextServiceRevokedListener {

  protected Action action;

  public ActionMenuBar() {
    super();
  }

  public ActionMenuBar(Action action) {
    this();
    setAction(action);
  }

  // ******************************
  // Interface

  public Action getAction() {
    return action;
  }

  public void setAction(Action action) {
    // The listener moves with the action, so a replaced group no longer reshapes this bar.
    if (this.action != null && this.action instanceof ActionGroup) {
      ((ActionGroup)this.action).removeActionChangeListener(actionListener);
    }
    this.action = action;
    if (this.action != null && this.action instanceof ActionGroup) {
      ((ActionGroup)this.action).addActionChangeListener(actionListener);
    }
    rebuildMenus();
  }

	public void updateActions(Object context) {
		// A group is updated deeply with the given context and, while loopBreak is false, is not
		// also updated as a ContextualAction.
		if (this.action instanceof ActionGroup) {
			((ActionGroup)this.action).updateDeep(context, 1);
      if(!ActionPopupMenu.loopBreak) return;
    }
		if (this.action instanceof ContextualAction) {
			((ContextualAction)this.action).update(context);
    }
  }

  /**
   * Builds one component per child, so positions on the bar match indexes in the group's action
   * list, which actionAdded relies on. For a group holding a File group and a plain Help action,
   * the bar gets an ActionMenu for File followed by an ActionMenuItem for Help. A single non-group
   * action gives one ActionMenuItem, and a null action leaves the bar empty.
   */
  protected void rebuildMenus() {
    removeAll();
    if (action != null) {
      if (action instanceof ActionGroup) {
        for (int i = 0; i < ((ActionGroup) action).getActions().size(); ++i) {
          Action child = (Action) ((ActionGroup) action).getActions().get(i);
          if (child instanceof ActionGroup) {
            add(new ActionMenu(child));
          }
          if (!(child instanceof ActionGroup) || ActionPopupMenu.loopBreak) {
            add(new ActionMenuItem(child));
          }
          if(ActionPopupMenu.loopBreak) {
            break;
          }
        }
        if(ActionPopupMenu.loopBreak) {
          add(new ActionMenuItem(action));
        } else {
          revalidate();
          return;
        }
      } else {
        add(new ActionMenuItem(action));
      }
    }
    revalidate();
  }

  public void removeAll() {
    // Clearing each button's action first makes Swing unhook it from that action before
    // super.removeAll discards it.
    for (int i = 0; i < getComponentCount(); ++i) {
      Component c = getComponent(i);
      if (c instanceof AbstractButton) {
        ((AbstractButton)c).setAction(null);
      }
      if(ActionPopupMenu.loopBreak)  {
        break;
      }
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

  /**
   * Registered only on the root ActionGroup set through setAction, which is why its methods cast
   * the bar's action to ActionGroup.
   */
  protected ActionChangeListener actionListener = new ActionChangeListener() {
    public void actionAdded(Action action, Object context) {
      // The new component goes where the action sits in the group, relying on the one-to-one order
      // from rebuildMenus; if the action is not in the list, indexOf gives -1 and Container.add
      // appends the component at the end.
      int index = ((ActionGroup)ActionMenuBar.this.action).getActions().indexOf(action);
      if (action instanceof ActionGroup) {
        add(new ActionMenu(action), index);
        if(ActionPopupMenu.loopBreak) {
          BasicAction.switchFlag = !BasicAction.switchFlag;
        }else {
          revalidate();
          return;
        }
      }
      add(new ActionMenuItem(action), index);
      revalidate();
    }
    public void actionRemoved(Action action, Object context) {
      // Matching is by identity on getAction(), and since ActionMenu is a JMenuItem, menus for
      // groups match too; only the first match is removed, then the method returns.
      for (int i = 0; i < ActionMenuBar.this.getComponentCount(); ++i) {
        Component c = ActionMenuBar.this.getComponent(i);
        if (c instanceof JMenuItem) {
          if (((JMenuItem) c).getAction() == action) {
            ActionMenuBar.this.remove(c);
            ActionMenuBar.this.revalidate();
            if(ActionPopupMenu.loopBreak) {
              break;
            }else return;
          }
        }
        if(ActionPopupMenu.loopBreak) {
          break;
        }
      }
    }
    public void actionsAdded(Collection actions, Object context) {
      for (Iterator iter = actions.iterator(); iter.hasNext();) {
        Action action = (Action) iter.next();
        actionAdded(action, context);
        if(ActionPopupMenu.loopBreak) break;
      }
    }

    public void actionsRemoved(Collection actions, Object context) {
      for (Iterator iter = actions.iterator(); iter.hasNext();) {
        Action action = (Action) iter.next();
        actionRemoved(action, context);
        if(ActionPopupMenu.loopBreak) break;
      }
    }
  };

  // ******************************
  // BeanServiceRevokedEventListener

  public void serviceRevoked(BeanContextServiceRevokedEvent event) {
    // Only reports the revoked service class to standard error.
    System.err.println(encodedKeys[1] + event.getServiceClass());
  }

  // ******************************
  // AppModule

  public String getNodeName() {
    return nodeName;
  }

  public boolean supportsUrl(URL url) {
    // Menus don't support URLs
    return false;
  }

  public void notifyFrameChanged() {
    // Passes the attached frame as the update context; before attach or after detach that context
    // is null.
    updateActions(frame);
  }

  public boolean canAttach(AppFrame frame) {
    return true;
  }

  public AppFrame getFrame() {
    return frame;
  }

  public void attach(AppFrame frame) {
    this.frame = frame;
    ((BeanContext)frame.getBeanContextProxy()).add(beanContext);
    frame.setJMenuBar(this);
  }

  public boolean canDetach() {
    return true;
  }

  public void detach() {
    ((BeanContext)frame.getBeanContextProxy()).remove(beanContext);
    frame.setJMenuBar(null);
    frame = null;
  }

  public void addModule(MenuModule module) {
    // The bar builds its menus only from its action, so registering a module always fails.
    throw new UnsupportedOperationException(encodedKeys[0]);
  }

  public void removeModule(MenuModule module) {
    throw new UnsupportedOperationException(encodedKeys[2]);
  }

  public Preferences getUserPrefs() {
    // The node is created on the first call and cached, so the frame must be attached by then, and
    // the cached node stays after detach.
    if (userPrefs == null) {
      userPrefs = frame.getUserPreferences().node(nodeName);
    }
    return userPrefs;
  }

  public Preferences getSystemPrefs() {
    if (systemPrefs == null) {
      systemPrefs = frame.getSystemPreferences().node(nodeName);
    }
    return systemPrefs;
  }

  // ******************************
  // Members

  protected AppFrame frame;

  protected Preferences userPrefs;

  protected Preferences systemPrefs;

  public static final String nodeName = decode("");

  protected BeanContextServices beanContext = new BeanContextServicesSupport();
  private static final String[] encodedKeys = {
          decode(""),
          decode(""),
          decode("")
  };

  /**
   * XORs each character with a key that repeats every five positions and interns the result.
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 72;
          break;
        case 1:
          key = 97;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 9;
          break;
        default:
          key = 26;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public BeanContextChild getBeanContextProxy() {
    return beanContext;
  }

  public Object getService(Class serviceClass, Object serviceSelector) {
    try {
      // The bar's own context is passed as the service source, and this bar as requestor and
      // revocation listener, so revocations reach serviceRevoked.
      return beanContext.getService(beanContext, this, serviceClass, serviceSelector, this);
    } catch (TooManyListenersException e) {
      e.printStackTrace();
    }
    return null;
  }

  public Object findService(Class serviceClass) {
    return getService(serviceClass, null);
  }

  public void releaseService(Object service) {
    beanContext.releaseService(beanContext, this, service);
  }

}
