package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.awt.event.ActionEvent;

/**
 * A two-state action, shown by menus as a check box or radio button item.
 * <p>
 * The state is kept under {@link javax.swing.Action#SELECTED_KEY}, which the
 * Swing toggle items follow and set when the user toggles them.
 * {@link #update(Object)} takes the state from {@link #isSelected(Object)};
 * a toggle by the user is passed to {@link #stateChanged(Object, boolean)}.
 * </p>
 */
public class StateAction extends BasicAction implements ContextualAction {
	static final long serialVersionUID = 1L;

	public StateAction() {
		super();
		// A non-null Boolean from the start, so toggle items bound to this action have a state to
		// show.
		putValue(SELECTED_KEY, Boolean.FALSE);
	}

	/**
	 * Sets the state from {@link #isSelected(Object)}.
	 */
	public void update(Object source) {
		// With the default isSelected this stores the value already there; subclasses override
		// isSelected to derive the state from the context.
		putValue(SELECTED_KEY, Boolean.valueOf(isSelected(source)));
	}

	/**
	 * Called when the user has toggled the action to a new state.
	 */
	public void stateChanged(Object source, boolean state) {
		// Overrides that skip this call leave the value the toggle item stored.
		putValue(SELECTED_KEY, Boolean.valueOf(state));
	}

	/**
	 * @return the state for the given source; by default the stored state.
	 */
	public boolean isSelected(Object source) {
		return Boolean.TRUE.equals(getValue(SELECTED_KEY));
	}

	public void actionPerformed(ActionEvent e) {
		// the toggle item has already stored its new state under SELECTED_KEY
		stateChanged(e.getSource(), Boolean.TRUE.equals(getValue(SELECTED_KEY)));
	}
}
