package dev.kit.appshell;

/**
 * A screen of the application, shown by an {@link AppScreenHost}. Screens
 * are components added to the frame's {@link AppFrame#getModules() modules}.
 */
public interface AppScreen extends AppModule {

	public boolean canSelect();

	public boolean canDeselect();

	/**
	 * Called when the screen becomes the active screen.
	 *
	 * @throws ScreenActivationException to refuse the activation.
	 */
	public void onSelect();

	/**
	 * Called when the screen stops being the active screen.
	 *
	 * @throws ScreenActivationException to refuse the change.
	 */
	public void onDeselect();

	/**
	 * @return the frame title while the screen is active.
	 */
	public String getFrameTitle();

	/**
	 * Same signature as Component.getName, so a screen that is a component already implements it.
	 */
	public String getName();

	/**
	 * @return the label and description of the screen's selector action,
	 *         or null.
	 */
	public ScreenInfo getScreenInfo();

	/**
	 * @return the screen's flags; bit 1 offers an action that selects the screen.
	 */
	public int getFlags();
}
