package dev.kit.appshell.actions;

import javax.swing.Action;

/**
 * A component that supplies its own action for a frame-level delegate action.
 */
public interface ActionDelegateProvider {

	/**
	 * @param delegatee the frame-level action asking.
	 * @return the component's action standing for it, or null.
	 */
	public Action getDelegate(Action delegatee);
}
