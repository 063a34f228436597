package dev.kit.appshell.comp;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The pane of an application frame: the main content region
 * ({@link #CONTENT}) with the regions of a <code>BorderLayout</code> around it.
 */
public class SmartSplitPane extends JPanel {
	static final long serialVersionUID = 1L;

	/**
	 * The constraint of the main content region.
	 */
	public static final String CONTENT = BorderLayout.CENTER;

	/**
	 * CONTENT equals BorderLayout.CENTER, so either constraint puts a child in the main region.
	 */
	public SmartSplitPane() {
		super(new BorderLayout());
	}
}
