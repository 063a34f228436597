package dev.kit.appshell;

import dev.kit.appshell.comp.SmartSplitPane;
import dev.kit.appshell.comp.StatusDisplay;
import dev.util.collections.BoundList;
import dev.util.collections.ContainerListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextProxy;
import java.beans.beancontext.BeanContextServices;
import java.beans.beancontext.BeanContextServicesSupport;
import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The main window of an application.
 * <p>
 * It holds the application {@link AppModule modules}: a module added to
 * {@link #getModules()} is attached to the frame, a removed one detached.
 * Its content pane is a {@link SmartSplitPane} whose content region takes
 * the screens, with a {@link StatusDisplay status line} below. It offers
 * the application's services as a <code>BeanContextServices</code>
 * ({@link #getBeanContextProxy()}), an {@link EventManager}, and the
 * application's preference nodes.
 * </p>
 */
public class AppFrame extends JFrame implements BeanContextProxy {
	static final long serialVersionUID = 1L;

	public static boolean controlFlag;

	/**
	 * The most recently constructed frame; a second frame replaces the first here.
	 */
	private static AppFrame instance;

	protected String fApplicationTitle;

	protected BoundList fModules = new BoundList();

	protected BeanContextServices fBeanContext = new BeanContextServicesSupport();

	protected EventManager fEventManager = new EventManager();

	protected StatusDisplay fStatusDisplay = new StatusDisplay();

	/**
	 * Attaches added modules and detaches removed ones.
	 */
	protected ContainerListener fModulesListener = new ContainerListener() {
		public void elementAdded(Object element, Object source) {
			// A module whose canAttach refuses stays in the list but is never attached; elements
			// that are not AppModules are ignored.
			if (element instanceof AppModule && ((AppModule)element).canAttach(AppFrame.this))
				((AppModule)element).attach(AppFrame.this);
		}

		public void elementRemoved(Object element, Object source) {
			// A module that refuses canDetach leaves the list while staying attached.
			if (element instanceof AppModule && ((AppModule)element).canDetach())
				((AppModule)element).detach();
		}

		public void elementsAdded(Collection elements, Object source) {
			// Bulk changes go through the single-element handlers, so both paths apply the same
			// checks.
			for (Iterator it = elements.iterator(); it.hasNext();)
				elementAdded(it.next(), source);
		}

		public void elementsRemoved(Collection elements, Object source) {
			for (Iterator it = elements.iterator(); it.hasNext();)
				elementRemoved(it.next(), source);
		}
	};

	/**
	 * Creates the application's frame.
	 *
	 * @param applicationTitle the title of the application.
	 */
	public AppFrame(String applicationTitle) {
		super(applicationTitle);
		fApplicationTitle = applicationTitle;
		SmartSplitPane pane = new SmartSplitPane();
		// The status line goes to the bottom of the pane before it becomes the content pane.
		pane.add(fStatusDisplay, BorderLayout.SOUTH);
		setContentPane(pane);
		// The listener is registered only here, so every module added to the list from now on is
		// offered to attach.
		fModules.addContainerListener(fModulesListener);
		// Set last, after the frame is fully built.
		instance = this;
	}

	/**
	 * @return the application's frame, or null.
	 */
	public static AppFrame getInstance() {
		return instance;
	}

	/**
	 * @return the frame holding the component, following window owners,
	 *         or null.
	 */
	public static AppFrame findFrame(Component c) {
		// A null component gives a null window and so a null result.
		Window window = (c == null || c instanceof Window) ?
				(Window)c : SwingUtilities.getWindowAncestor(c);
		// Walks up the owners, so a dialog owned by the frame, or by one of its dialogs, resolves
		// to the frame.
		while (window != null && !(window instanceof AppFrame))
			window = window.getOwner();
		return (AppFrame)window;
	}

	public String getApplicationTitle() {
		return fApplicationTitle;
	}

	/**
	 * Titles the window for the active screen.
	 */
	public void setFrameTitle(String title) {
		// Example: application title "Editor" and screen title "Orders" give "Editor - Orders"; a
		// null or empty screen title gives just "Editor".
		if (title == null || title.length() == 0)
			setTitle(fApplicationTitle);
		else if (fApplicationTitle == null || fApplicationTitle.length() == 0)
			setTitle(title);
		else
			setTitle(fApplicationTitle + " - " + title);
	}

	/**
	 * @return the application modules; adding or removing one attaches or
	 *         detaches it.
	 */
	public BoundList getModules() {
		return fModules;
	}

	/**
	 * @param type the class of the module, or its node name.
	 * @return the first module of that type, or null.
	 */
	public Object findModule(Object type) {
		for (int i = 0; i < fModules.size(); i++) {
			Object module = fModules.get(i);
			// A Class also matches instances of subclasses; a name must equal a module's
			// getNodeName. type must not be null while the list holds any AppModule.
			if (type instanceof Class ? ((Class)type).isInstance(module)
					: module instanceof AppModule && type.equals(((AppModule)module).getNodeName()))
				return module;
		}
		return null;
	}

	/**
	 * Lays the frame out again and tells the modules that it changed.
	 */
	public void refresh() {
		// Layout and repaint are requested before the modules are told, in list order; elements
		// that are not AppModules are skipped.
		getRootPane().revalidate();
		repaint();
		for (int i = 0; i < fModules.size(); i++) {
			Object module = fModules.get(i);
			if (module instanceof AppModule)
				((AppModule)module).notifyFrameChanged();
		}
	}

	/**
	 * @return the application's services, a <code>BeanContextServices</code>.
	 */
	public BeanContextChild getBeanContextProxy() {
		return fBeanContext;
	}

	public EventManager getEventManager() {
		return fEventManager;
	}

	public StatusDisplay getStatusDisplay() {
		return fStatusDisplay;
	}

	/**
	 * Shows the wait cursor while busy.
	 */
	public void setBusy(boolean busy) {
		setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * @return the application's user preferences.
	 */
	public Preferences getUserPreferences() {
		// Keyed by the package of the runtime class, so a subclass in another package gets a
		// different node.
		return Preferences.userNodeForPackage(getClass());
	}

	/**
	 * @return the application's system preferences.
	 */
	public Preferences getSystemPreferences() {
		return Preferences.systemNodeForPackage(getClass());
	}
}
