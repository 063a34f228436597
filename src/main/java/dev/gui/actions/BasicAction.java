package dev.gui.actions;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action whose name, command, tool tip, icon, label, description and visibility
 * are kept as action values, so that the components bound to it follow them.
 */
public abstract class BasicAction extends AbstractAction {

  /** Key of the visibility value. */
  public static final String VISIBLE = "visible";

  public static boolean switchFlag;
  public static boolean controlFlag;
  public static boolean toggled;
  public static boolean flowFlag;
  public static boolean toggleFlag;
  public static boolean stateFlag;
  public static boolean flag;
  public static boolean bailOut;
  public static boolean checkState;
  public static boolean toggleState;

  public BasicAction() {
    super();
  }

  public String getName() {
    return (String) getValue(Action.NAME);
  }

  public void setName(String name) {
    putValue(Action.NAME, name);
  }

  public void setActionCommand(String command) {
    putValue(Action.ACTION_COMMAND_KEY, command);
  }

  public void setToolTip(String toolTip) {
    putValue(Action.SHORT_DESCRIPTION, toolTip);
  }

  public Icon getIcon() {
    return (Icon) getValue(Action.SMALL_ICON);
  }

  public void setIcon(Icon icon) {
    putValue(Action.SMALL_ICON, icon);
  }

  /** Sets the text shown by menu items and buttons bound to this action. */
  public void setLabel(String label) {
    // Writes the same NAME value as setName, so the later call wins.
    putValue(Action.NAME, label);
  }

  /** Sets the long description (status bar text). */
  public void setDescription(String description) {
    putValue(Action.LONG_DESCRIPTION, description);
  }

  public boolean isVisible() {
    // A missing value counts as visible; only Boolean.FALSE hides.
    return !Boolean.FALSE.equals(getValue(VISIBLE));
  }

  public void setVisible(boolean visible) {
    putValue(VISIBLE, Boolean.valueOf(visible));
  }
}
