package dev.kit.appshell;

/**
 * The label and description of the action that selects a screen.
 */
public class ScreenInfo {

	protected String fLabel;

	protected String fDescription;

	/**
	 * Both values are fixed at construction; there are no setters.
	 */
	public ScreenInfo(String label, String description) {
		fLabel = label;
		fDescription = description;
	}

	public String getLabel() {
		return fLabel;
	}

	public String getDescription() {
		return fDescription;
	}
}
