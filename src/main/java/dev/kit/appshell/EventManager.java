package dev.kit.appshell;

import java.util.EventListener;
import java.util.Vector;

/**
 * Delivers the events that components of an {@link AppFrame application
 * frame} send (e.g. a selection in a list) to the frame's subscribers.
 */
public class EventManager {

	/**
	 * A subscriber of the events.
	 */
	public interface Listener extends EventListener {

		/**
		 * @param source the sender.
		 * @param event the event object.
		 */
		public void eventFired(Object source, Object event);
	}

	private transient Vector listeners;

	public synchronized void addListener(Listener l) {
		// Copy on write: a new vector replaces the old, so a fireEvent already iterating keeps its
		// snapshot. Adding a listener twice has no effect.
		Vector newListeners = (null == listeners) ?
				new Vector(2) : (Vector)listeners.clone();
		if (!newListeners.contains(l)) {
			newListeners.addElement(l);
			listeners = newListeners;
		}
	}

	/**
	 * Delivers the event to every subscriber, in the caller's thread.
	 */
	public void fireEvent(Object source, Object event) {
		// Read once without locking; listeners added during delivery get only later events, and an
		// exception from one listener stops delivery to the rest.
		Vector targets = listeners;
		if (null != targets)
			for (int i = 0; i < targets.size(); i++)
				((Listener)targets.elementAt(i)).eventFired(source, event);
	}
}
