package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.awt.event.ActionEvent;

/**
 * An action that is performed through {@link #perform(Object, String)} and
 * refreshed by the menus through {@link ContextualAction#update(Object)}.
 */
public abstract class UpdatableBasicAction extends BasicAction implements ContextualAction {
	static final long serialVersionUID = 1L;

	public UpdatableBasicAction() {
		super();
	}

	/**
	 * Performs the action.
	 *
	 * @param source the source of the event.
	 * @param command the action command of the event.
	 */
	public abstract void perform(Object source, String command);

	/**
	 * Swing's entry point. It passes only the event's source and action command on to perform,
	 * never the event itself.
	 */
	public void actionPerformed(ActionEvent e) {
		perform(e.getSource(), e.getActionCommand());
	}
}
