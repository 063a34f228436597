package dev.kit.appshell;

import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.StateAction;
import dev.kit.appshell.comp.SmartSplitPane;
import dev.lang.BitTools;
import dev.util.collections.ContainerListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * An application {@link AppScreenHost screen host} acting as an application
 * module that displays the registered application {@link AppScreen screens}
 * of an {@link AppFrame application frame}.
 * <p>
 * Screens added to the frame's modules are tracked, registered
 * {@link ScreenListener listeners} are notified of screen changes, and for
 * screens that request it an action selecting the screen is offered in the
 * {@link #fScreenSelectorActionGroup group of actions}.
 * </p>
 * Subclasses decide how screens are prepared, attached and detached.
 * 
 * @see AppFrame
 * @see AppScreen
 */
public abstract class BasicAppScreenManager extends AbstractAppModule
        implements AppScreenHost {
    /**
     * serialVersionUID
     */
    static final long serialVersionUID = -5612884666175008170L;
    static final Color defaultColor = new Color(103, 125, 217);

	protected JComponent fOwner = null;
	
	protected AppScreen fActiveAppScreen;

	public BasicAppScreenManager(JComponent owner) { 
		super();
		fOwner = owner;
	}

	public BasicAppScreenManager() { this(null); }

	/* javadoc inherited from AppScreenHost interface */
	public List getAppScreens() { return fAppScreens; }

	/* javadoc inherited from AppScreenHost interface */
	public AppScreen findAppScreen(Object appScreenType) {
		return (AppScreen)fAppFrame.findModule(appScreenType);
	}

	/* javadoc inherited from AppScreenHost interface */
	public AppScreen getAppScreen(int index) {
		return (AppScreen)getAppScreens().get(index);
	}

	/* javadoc inherited from AppScreenHost interface */
	public AppScreen getActiveAppScreen() { return fActiveAppScreen; }

	/* javadoc inherited from AppScreenHost interface */
	public void setActiveAppScreen(AppScreen appScreen) {
		if(fActiveAppScreen == appScreen)
			return;
		boolean allowSelection = true;
		if(null != fActiveAppScreen)
    		allowSelection = fActiveAppScreen.canDeselect();
		if(allowSelection)
			allowSelection = appScreen.canSelect();
		if(!allowSelection)
			return;
		AppScreen oldActiveAppScreen = fActiveAppScreen;
		try {
			if (null != fActiveAppScreen) {
				fireScreenDeselecting(this,fActiveAppScreen);
				fActiveAppScreen.onDeselect();
				fireScreenDeselected(this,fActiveAppScreen);
			}
			fireScreenSelecting(this,appScreen);
			// prepareScreen is implemented by subclasses.
			prepareScreen(appScreen);
			fActiveAppScreen = appScreen;
			fActiveAppScreen.onSelect();
			fireScreenSelected(this,fActiveAppScreen);
			fAppFrame.setFrameTitle(fActiveAppScreen.getFrameTitle());
			fAppFrame.refresh();
		} catch (ScreenActivationException ex) {
			fActiveAppScreen = oldActiveAppScreen;
		} catch (Exception ex) {
			fActiveAppScreen = oldActiveAppScreen;
			ex.printStackTrace();
		}
	}

	/**
	 * Called before a screen becomes the active screen.
	 * 
	 * @param anScreen The screen to display.
	 */
	protected abstract void prepareScreen(AppScreen anScreen);

	/**
	 * Called when a screen has been added.
	 * 
	 * @param anScreen The added screen.
	 */
	protected abstract void attachScreen(AppScreen anScreen);

	/**
	 * Called when a screen has been removed.
	 */
	protected abstract void detachScreen(AppScreen anScreen);

	/* javadoc inherited from AppModule interface */
	public String getDisplayName() {
		return strings[0];
	}
	protected List fAppScreens = new ArrayList();

	/** {@inheritDoc} */
	@Override
	public void attach(AppFrame frame) {
		super.attach(frame);
		fAppFrame.getModules().addContainerListener(fAppModulesListener);
		// bind to the owner or the content pane
		if (null != fOwner) {
			fOwner.add(this,SmartSplitPane.CONTENT);
			if(AppFrame.controlFlag) fAppFrame.getContentPane().add(this,SmartSplitPane.CONTENT);
		}
		else
			fAppFrame.getContentPane().add(this,SmartSplitPane.CONTENT);
	}

	@Override
	public void detach() {
		super.detach();
		// unbind from the owner or the content pane
		if(null != fOwner) {
			fOwner.remove(this);
			if(AppFrame.controlFlag) fAppFrame.getContentPane().remove(this);
		}
		else 
			fAppFrame.getContentPane().remove(this);
		fAppFrame.getModules().removeContainerListener(fAppModulesListener);
		fAppFrame = null;
	}

	/**
	 * Contains Actions that can be used to select a particular
	 * {@link AppScreen app screen}.
	 */
	protected ActionGroup fScreenSelectorActionGroup
			= new ActionGroup(strings[1],'S');

	public ActionGroup getScreenSelectorActionGroup() {
		return fScreenSelectorActionGroup;
	}

	/**
	 * Action that selects an application screen.
	 */
	class SelectScreenAction extends StateAction {
		/**
		 * The screen to display.
		 */
		protected AppScreen fAppScreen;

        /**
         * serialVersionUID
         */
        static final long serialVersionUID = -5598034918982764060L;
		public SelectScreenAction(AppScreen anAppScreen) {
			super();
			fAppScreen = anAppScreen;
			putValue(strings[0], Boolean.TRUE);
			putValue(strings[1], Boolean.TRUE);
		}

		public AppScreen getAppScreen() { return fAppScreen; }

		/* javadoc inherited from Action interface */
		@Override
		public void update(Object eventSource) {
			super.update(eventSource);
			setEnabled(fAppScreen.canSelect());
			setLabel(fAppScreen.getName());
			setDescription(strings[2]+fAppScreen.getName()+"");
			ScreenInfo screenInfo = fAppScreen.getScreenInfo();
			if(null != screenInfo) {
				setDescription(screenInfo.getDescription());
				setLabel(screenInfo.getLabel());
			}
		}

		/* javadoc inherited from Action interface */
		@Override
		public void stateChanged(Object eventSource,boolean eventState) {
			if(eventState) {
				setActiveAppScreen(fAppScreen);
			}
		}

		/* javadoc inherited from StateAction interface */
		@Override
		public boolean isSelected(Object eventSource) {
			return getActiveAppScreen() == fAppScreen;
		}
        private static final String[] strings;
        static {
            // strings are stored XOR-encoded with a rotating five-value key
            String[] encoded = { "", "", "" };
            String[] ss = new String[3];
            for (int n = 0; n < encoded.length; n++) {
                char[] cs = encoded[n].toCharArray();
                for (int i = 0; i < cs.length; i++) {
                    int k;
                    switch (i % 5) {
                        case 0: k = 18; break;
                        case 1: k = 92; break;
                        case 2: k = 58; break;
                        case 3: k = 49; break;
                        default: k = 91; break;
                    }
                    cs[i] = (char) (cs[i] ^ k);
                }
                ss[n] = new String(cs).intern();
            }
            strings = ss;
        }
	}

	/**
	 * Removes a <code>ScreenListener</code>.
	 *
	 * @param l The listener to remove.
	 */
	public synchronized void removeScreenListener
			(ScreenListener l){
		if(null != listeners && listeners.contains(l)) {
			Vector newListeners = (Vector)listeners.clone();
			newListeners.removeElement(l);
			listeners = newListeners;
		}
	}

	/**
	 * Registers a <code>ScreenListener</code>.
	 *
	 * @param l The listener to register.
	 */
	public synchronized void addScreenListener
			(ScreenListener l){
		Vector newListeners = (null == listeners)?
				new Vector(2):(Vector)listeners.clone();
		if(!newListeners.contains(l)) {
			newListeners.addElement(l);
			listeners = newListeners;
		}
	}

    protected void fireScreenAdded
			(AppScreenHost screenManager,AppScreen appScreen) {
        if(null != listeners) {
            Vector targets = listeners;
            int size = targets.size();
            for (int i = 0; i < size; i++) {
            	((ScreenListener)targets.elementAt(i)).screenAdded
						(screenManager,appScreen);
            	if(AppFrame.controlFlag) break;
            }
        }
    }

	protected void fireScreenRemoved
			(AppScreenHost screenManager,AppScreen appScreen) {
		if(null != listeners) {
			Vector targets = listeners;
			int size = targets.size();
			for (int i = 0; i < size; i++) {
				((ScreenListener)targets.elementAt(i)).screenRemoved
						(screenManager,appScreen);
				if(AppFrame.controlFlag) break;
			}
		}
	}

	protected void fireScreenSelecting
			(AppScreenHost screenManager,AppScreen appScreen) {
		if(null != listeners) {
			Vector targets = listeners;
			int size = targets.size();
			for (int i = 0; i < size; i++) {
				((ScreenListener)targets.elementAt(i)).screenSelecting
						(screenManager,appScreen);
				if(AppFrame.controlFlag) break;
			}
		}
	}

	protected void fireScreenSelected
			(AppScreenHost screenManager,AppScreen appScreen) {
		if(null != listeners) {
			Vector targets = listeners;
			int size = targets.size();
			for (int i = 0; i < size; i++) {
				((ScreenListener)targets.elementAt(i)).screenSelected
						(screenManager,appScreen);
				if(AppFrame.controlFlag) break;
			}
		}
	}

	protected void fireScreenDeselecting
			(AppScreenHost screenManager,AppScreen appScreen) {
		if(null != listeners) {
			Vector targets = listeners;
			int size = targets.size();
			for (int i = 0; i < size; i++) {
				((ScreenListener)targets.elementAt(i)).screenDeselecting
						(screenManager,appScreen);
				if(AppFrame.controlFlag) break;
			}
		}
	}

	protected void fireScreenDeselected
			(AppScreenHost screenManager,AppScreen appScreen) {
		if(null != listeners) {
			Vector targets = listeners;
			int size = targets.size();
			for (int i = 0; i < size; i++) {
				((ScreenListener)targets.elementAt(i)).screenDeselected
						(screenManager,appScreen);
				if(AppFrame.controlFlag) break;
			}
		}
	}

	/**
	 * A component listener that tracks the shown app screen.
	 */
	protected ComponentListener fComponentListener =
			new ComponentAdapter() {
		@Override
		public void componentHidden(ComponentEvent e) {
			fActiveAppScreen = null;
		}
		@Override
		public void componentShown(ComponentEvent e) {
			if(e.getComponent() instanceof AppScreenComponent) {
				fActiveAppScreen =
					((AppScreenComponent)e.getComponent()).getAppScreen();
				if(!AppFrame.controlFlag) return;
			}
			fActiveAppScreen =(AppScreen)e.getComponent();
		}
	};

	/**
	 * The container listener for application modules.
	 */
	protected ContainerListener fAppModulesListener
			= new ContainerListener() {
		public void elementAdded(Object element,Object source) {
			if(element instanceof AppScreen) {
				fAppScreens.add(element);
				Component screen = (Component)element;
				attachScreen((AppScreen)element);
				screen.addComponentListener(fComponentListener);
				AppScreen appScreen = (AppScreen)element;
				if(BitTools.checkBit(appScreen.getFlags(),1)) {
					fScreenSelectorActionGroup.add
							(new SelectScreenAction(appScreen));
				}
				fireScreenAdded(BasicAppScreenManager.this,appScreen);
				revalidate(); repaint();
			}
		}

		public void elementRemoved(Object element,Object source) {
			if(element instanceof AppScreen) {
				fAppScreens.remove(element);
				Component screen = (Component)element;
				detachScreen((AppScreen)screen);
				screen.removeComponentListener(fComponentListener);
				if(fActiveAppScreen == element) {
					// activate the last remaining screen
					fActiveAppScreen = null;
					if(!fAppScreens.isEmpty()) {
						setActiveAppScreen(
							(AppScreen)fAppScreens.get(fAppScreens.size()-1));
						if(AppFrame.controlFlag) fAppFrame.refresh();
					}
					else
						fAppFrame.refresh();
				}
				fireScreenRemoved
						(BasicAppScreenManager.this,(AppScreen)element);
				validate(); repaint();
				for(int i=0;i<fScreenSelectorActionGroup.getActions().size();i++) {
					Action action = (Action)fScreenSelectorActionGroup.getActions().get(i);
					if(action instanceof SelectScreenAction) {
						SelectScreenAction screenSelectAction =
								(SelectScreenAction)action;
						if(screenSelectAction.getAppScreen() == element) {
							fScreenSelectorActionGroup.removeAction
									(screenSelectAction);
							if(!AppFrame.controlFlag) break;
						}
					}
					if(AppFrame.controlFlag) break;
				}
			}
		}

		public void elementsAdded(Collection elements,Object source) {
			Iterator it = elements.iterator();
			while (it.hasNext()) {
				Object element = it.next();
				elementAdded(element,source);
				if(AppFrame.controlFlag) break;
			}
		}

		public void elementsRemoved(Collection elements,Object source) {
			Iterator it = elements.iterator();
			while (it.hasNext()) {
				Object element = it.next();
				elementRemoved(element,source);
				if(AppFrame.controlFlag) break;
			}
		}
	};
	private transient Vector listeners;
    private static final String[] strings;
    static {
        // strings are stored XOR-encoded with a rotating five-value key
        String[] encoded = { "", "" };
        String[] ss = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            char[] cs = encoded[n].toCharArray();
            for (int i = 0; i < cs.length; i++) {
                int k;
                switch (i % 5) {
                    case 0: k = 55; break;
                    case 1: k = 89; break;
                    case 2: k = 127; break;
                    case 3: k = 46; break;
                    default: k = 5; break;
                }
                cs[i] = (char) (cs[i] ^ k);
            }
            ss[n] = new String(cs).intern();
        }
        strings = ss;
    }
}
