package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An action that dispatches to methods of a target by the action's name:
 * performing calls <code>target.&lt;name&gt;_actionPerformed(Object source,
 * String command)</code>, updating calls
 * <code>target.&lt;name&gt;_actionUpdate(Object source, BasicAction action)</code>.
 * A target without such a method is left alone.
 */
public class UpdatableBasicActionImpl extends UpdatableBasicAction {
	static final long serialVersionUID = 1L;

	protected Object fTarget;

	protected String fName;

	public UpdatableBasicActionImpl(Object target, String name, String label,
			String toolTip, String description, Icon icon, KeyStroke accelerator,
			int mnemonic) {
		super();
		fTarget = target;
		fName = name;
		setActionCommand(name);
		setLabel(label);
		setToolTip(toolTip);
		setDescription(description);
		setIcon(icon);
		putValue(ACCELERATOR_KEY, accelerator);
		putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
	}

	public void perform(Object source, String command) {
		invoke("_actionPerformed", new Class[] { Object.class, String.class },
				new Object[] { source, command });
	}

	public void update(Object source) {
		invoke("_actionUpdate", new Class[] { Object.class, BasicAction.class },
				new Object[] { source, this });
	}

	protected void invoke(String suffix, Class[] types, Object[] args) {
		Method method;
		try {
			// getMethod finds only public methods with exactly these parameter types. Without such
			// a method, performing or updating does nothing and reports nothing.
			method = fTarget.getClass().getMethod(fName + suffix, types);
		} catch (NoSuchMethodException ex) {
			return;
		}
		try {
			// An exception thrown by the target's method is printed here and never reaches the
			// caller.
			method.invoke(fTarget, args);
		} catch (InvocationTargetException ex) {
			ex.getCause().printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
	}
}
