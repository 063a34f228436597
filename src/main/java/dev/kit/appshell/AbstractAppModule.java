package dev.kit.appshell;

import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.JPanel;

/**
 * A component that is an application module. Subclasses that are shown
 * when the frame changes implement {@link #notifyFrameChanged()}.
 */
public abstract class AbstractAppModule extends JPanel implements AppModule {
	static final long serialVersionUID = 1L;

	/**
	 * The frame the module is attached to.
	 */
	protected AppFrame fAppFrame;

	protected Preferences fUserPrefs;

	protected Preferences fSystemPrefs;

	public AbstractAppModule() {
		super();
	}

	public String getNodeName() {
		// The fully qualified class name, so all instances of one class share a preference node
		// and each subclass gets its own.
		return getClass().getName();
	}

	public boolean supportsUrl(URL url) {
		return false;
	}

	public boolean canAttach(AppFrame frame) {
		return true;
	}

	public AppFrame getFrame() {
		return fAppFrame;
	}

	public void attach(AppFrame frame) {
		// detach leaves this field set; only the cached preference nodes are dropped.
		fAppFrame = frame;
	}

	public boolean canDetach() {
		return true;
	}

	/**
	 * Forgets the frame's preference nodes; the frame itself is still
	 * known to subclasses that unbind from it after this call.
	 */
	public void detach() {
		// Cleared so the next getUserPrefs or getSystemPrefs looks the nodes up under whatever
		// frame is attached by then.
		fUserPrefs = null;
		fSystemPrefs = null;
	}

	public void addModule(MenuModule module) {
		// Modules that accept menu modules override both of these.
		throw new UnsupportedOperationException();
	}

	public void removeModule(MenuModule module) {
		throw new UnsupportedOperationException();
	}

	public Preferences getUserPrefs() {
		// Requires an attached frame; the node is looked up once and cached until detach.
		if (fUserPrefs == null)
			fUserPrefs = fAppFrame.getUserPreferences().node(getNodeName());
		return fUserPrefs;
	}

	public Preferences getSystemPrefs() {
		if (fSystemPrefs == null)
			fSystemPrefs = fAppFrame.getSystemPreferences().node(getNodeName());
		return fSystemPrefs;
	}
}
