package dev.kit.appshell.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An ordered list of actions and nested groups, shown as a menu.
 * <p>
 * A sub-menu group becomes a sub menu of the menu it is in; any other group
 * is inlined after a separator. The name and mnemonic of the group give the
 * menu text. Registered {@link ActionChangeListener listeners} are told
 * after each change.
 * </p>
 */
public class ActionGroup extends AbstractAction {
	static final long serialVersionUID = 1L;

	protected List fActions = new ArrayList();

	protected boolean fSubMenu;

	private transient Vector listeners;

	public ActionGroup() {
		super();
	}

	public ActionGroup(String name) {
		super(name);
	}

	public ActionGroup(String name, int mnemonic) {
		super(name);
		// Stored as an Integer under MNEMONIC_KEY, where Swing menus read it.
		putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
	}

	/**
	 * Creates a group holding one action.
	 */
	public ActionGroup(Action action) {
		this();
		// No listener can be registered yet, so this add reaches nobody.
		add(action);
	}

	public List getActions() {
		return fActions;
	}

	/**
	 * Appends an action or a group.
	 */
	public void add(Action action) {
		// Duplicates are allowed; the listeners are told after the list has changed.
		fActions.add(action);
		fireActionAdded(action);
	}

	public void removeAction(Action action) {
		// Removes only the first equal occurrence, and fires only if something was removed.
		if (fActions.remove(action))
			fireActionRemoved(action);
	}

	public boolean isSubMenu() {
		return fSubMenu;
	}

	public void setSubmenu(boolean subMenu) {
		fSubMenu = subMenu;
	}

	/**
	 * Updates the contextual actions of this group and of its inlined groups.
	 */
	public void update(Object context) {
		// Depth 0 still reaches inlined groups at any nesting, through the recursion at depth 0,
		// but stops at sub-menu groups.
		updateDeep(context, 0);
	}

	/**
	 * Updates the contextual actions of this group, of its inlined groups
	 * and of nested groups down to <code>depth</code> levels.
	 */
	public void updateDeep(Object context, int depth) {
		for (int i = 0; i < fActions.size(); i++) {
			Object child = fActions.get(i);
			// A group that also implements ContextualAction takes this branch, so its own update
			// is never called here.
			if (child instanceof ActionGroup) {
				ActionGroup group = (ActionGroup)child;
				// Example: at depth 1 a sub-menu child is updated at depth 0, so its inlined
				// groups are updated but its own sub-menus are not.
				if (depth > 0)
					group.updateDeep(context, depth - 1);
				else if (!group.isSubMenu())
					group.updateDeep(context, 0);
			}
			else if (child instanceof ContextualAction)
				((ContextualAction)child).update(context);
		}
	}

	/**
	 * A group is not performed: its menu opens instead.
	 */
	public void actionPerformed(ActionEvent e) {
	}

	public synchronized void addActionChangeListener(ActionChangeListener l) {
		Vector newListeners = (null == listeners) ?
				new Vector(2) : (Vector)listeners.clone();
		if (!newListeners.contains(l)) {
			newListeners.addElement(l);
			listeners = newListeners;
		}
	}

	public synchronized void removeActionChangeListener(ActionChangeListener l) {
		// Removing a listener that is not registered changes nothing.
		if (null != listeners && listeners.contains(l)) {
			Vector newListeners = (Vector)listeners.clone();
			newListeners.removeElement(l);
			listeners = newListeners;
		}
	}

	protected void fireActionAdded(Action action) {
		Vector targets = listeners;
		if (null != targets)
			for (int i = 0; i < targets.size(); i++)
				((ActionChangeListener)targets.elementAt(i)).actionAdded(action, this);
	}

	protected void fireActionRemoved(Action action) {
		Vector targets = listeners;
		if (null != targets)
			for (int i = 0; i < targets.size(); i++)
				((ActionChangeListener)targets.elementAt(i)).actionRemoved(action, this);
	}
}
