package dev.kit.appshell.comp;

import dev.kit.appshell.AppFrame;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The status line of an application frame. It shows the descriptive text of
 * the action whose menu item is armed.
 */
public class StatusDisplay extends JLabel {
	static final long serialVersionUID = 1L;

	/** The frame's own message, shown again when no action's text is. */
	protected String fMessage = " ";

	public StatusDisplay() {
		// A single space rather than an empty string keeps the label one text line high while
		// nothing is shown.
		super(" ");
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	/**
	 * Shows the text of the action in the status line of the application's
	 * frame; <code>null</code> shows the frame's message again.
	 */
	public static void showStatus(Action action) {
		AppFrame frame = AppFrame.getInstance();
		// Without a frame instance the call does nothing.
		if (frame != null)
			frame.getStatusDisplay().setStatus(action);
	}

	public void setMessage(String message) {
		fMessage = message;
		setText(message);
	}

	/**
	 * Shows the long description of the action, else its short description;
	 * <code>null</code> shows the frame's message again.
	 */
	public void setStatus(Action action) {
		Object text = null;
		if (action != null) {
			text = action.getValue(Action.LONG_DESCRIPTION);
			if (text == null)
				text = action.getValue(Action.SHORT_DESCRIPTION);
		}
		// An empty description counts as none and brings back the frame's message.
		setText(text == null || text.toString().length() == 0 ? fMessage : text.toString());
	}
}
