package dev.kit.appshell;

/**
 * A component that stands for a screen.
 */
public interface AppScreenComponent {

	/**
	 * Maps a component found in the user interface back to the screen it stands for.
	 */
	public AppScreen getAppScreen();
}
