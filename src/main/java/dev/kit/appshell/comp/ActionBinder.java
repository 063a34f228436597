package dev.kit.appshell.comp;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.actions.StateAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Keeps a button in step with the parts of its action that Swing's own
 * <code>setAction</code> does not carry: the visible state of a
 * {@link BasicAction} and the selected state of a {@link StateAction}.
 */
public class ActionBinder implements PropertyChangeListener {

	protected AbstractButton fButton;

	public ActionBinder(AbstractButton button) {
		fButton = button;
	}

	/**
	 * Moves the binding from the old action to the new one.
	 */
	public void bind(Action newAction, Action oldAction) {
		// The old action is unbound before the new one is bound, so binding the same action again
		// leaves one listener, not two.
		if (oldAction != null)
			oldAction.removePropertyChangeListener(this);
		if (newAction != null)
			newAction.addPropertyChangeListener(this);
		update(newAction);
	}

	public void propertyChange(PropertyChangeEvent e) {
		update((Action)e.getSource());
	}

	protected void update(Action action) {
		// Anything but a BasicAction, null included, leaves the button visible. Selection is set
		// only for a StateAction, and any value but Boolean.TRUE deselects it.
		fButton.setVisible(!(action instanceof BasicAction) || ((BasicAction)action).isVisible());
		if (action instanceof StateAction)
			fButton.setSelected(Boolean.TRUE.equals(action.getValue(Action.SELECTED_KEY)));
	}
}
