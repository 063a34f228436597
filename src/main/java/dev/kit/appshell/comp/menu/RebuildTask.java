package dev.kit.appshell.comp.menu;

/**
 * Rebuilds the menu of an {@link ActionMenuSupport} after its actions changed.
 */
public class RebuildTask implements Runnable {

  protected ActionMenuSupport support;

  public RebuildTask(ActionMenuSupport support) {
    this.support = support;
  }

  /**
   * Each run rebuilds the menu again; nothing checks whether a rebuild has already happened.
   */
  public void run() {
    support.rebuild();
  }
}
