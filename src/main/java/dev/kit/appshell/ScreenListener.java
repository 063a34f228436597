package dev.kit.appshell;

import java.util.EventListener;

/**
 * Told of the changes of the screens of an {@link AppScreenHost}.
 */
public interface ScreenListener extends EventListener {

	/**
	 * The host is passed on every call, so one listener can serve several hosts.
	 */
	public void screenAdded(AppScreenHost host, AppScreen screen);

	public void screenRemoved(AppScreenHost host, AppScreen screen);

	public void screenSelecting(AppScreenHost host, AppScreen screen);

	public void screenSelected(AppScreenHost host, AppScreen screen);

	public void screenDeselecting(AppScreenHost host, AppScreen screen);

	public void screenDeselected(AppScreenHost host, AppScreen screen);
}
