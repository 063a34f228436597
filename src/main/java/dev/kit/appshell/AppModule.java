package dev.kit.appshell;

import java.net.URL;
import java.util.prefs.Preferences;

/**
 * A module of an {@link AppFrame application frame}. A module added to the
 * frame's {@link AppFrame#getModules() modules} is attached to the frame, and
 * detached when it is removed.
 */
public interface AppModule {

	/**
	 * @return the name of the module's preference nodes.
	 */
	public String getNodeName();

	public boolean supportsUrl(URL url);

	/**
	 * Called by {@link AppFrame#refresh()} after the frame changed.
	 */
	public void notifyFrameChanged();

	/**
	 * AppFrame asks this before attach; a module that refuses stays in the modules list without a
	 * frame.
	 */
	public boolean canAttach(AppFrame frame);

	public AppFrame getFrame();

	public void attach(AppFrame frame);

	/**
	 * AppFrame asks this before detach when the module is removed from its list.
	 */
	public boolean canDetach();

	public void detach();

	public void addModule(MenuModule module);

	public void removeModule(MenuModule module);

	/**
	 * @return the module's node under the frame's user preferences.
	 */
	public Preferences getUserPrefs();

	/**
	 * @return the module's node under the frame's system preferences.
	 */
	public Preferences getSystemPrefs();
}
