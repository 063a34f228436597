package dev.kit.appshell.actions;

/**
 * An action that refreshes its state (enabled, visible, selected) from a
 * context before it is shown, e.g. when its menu or popup opens.
 */
public interface ContextualAction {

	/**
	 * @param context the component, popup or frame the action is shown for.
	 */
	public void update(Object context);
}
