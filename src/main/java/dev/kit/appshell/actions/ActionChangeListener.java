package dev.kit.appshell.actions;

import java.util.Collection;

import javax.swing.Action;

/**
 * Listens to the changes of an {@link ActionGroup}. The context argument is
 * the group that changed.
 */
public interface ActionChangeListener {

	public void actionAdded(Action action, Object context);

	public void actionRemoved(Action action, Object context);

	/**
	 * Carries several actions in one call; ActionGroup itself fires only the single-action calls.
	 */
	public void actionsAdded(Collection actions, Object context);

	public void actionsRemoved(Collection actions, Object context);
}
