package dev.kit.appshell;

/**
 * Thrown by a screen to refuse being selected or deselected; the host then
 * keeps the old screen.
 */
public class ScreenActivationException extends RuntimeException {
	static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so onSelect and onDeselect can throw it without declaring it.
	 */
	public ScreenActivationException(String message) {
		super(message);
	}
}
