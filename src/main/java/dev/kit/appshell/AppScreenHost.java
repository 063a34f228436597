package dev.kit.appshell;

import java.util.List;

/**
 * Shows the {@link AppScreen screens} of an application, one at a time.
 */
public interface AppScreenHost {

	public List getAppScreens();

	/**
	 * @param appScreenType the class (or node name) of the screen.
	 */
	public AppScreen findAppScreen(Object appScreenType);

	public AppScreen getAppScreen(int index);

	public AppScreen getActiveAppScreen();

	public void setActiveAppScreen(AppScreen appScreen);

	/**
	 * Every call passes this host first, so one listener can watch several hosts.
	 */
	public void addScreenListener(ScreenListener l);

	public void removeScreenListener(ScreenListener l);
}
