package com.jp.dialog;

import javax.swing.JTextArea;

/**
 * Transparent text area.
 */
class TransparentTextArea extends JTextArea {
  /** Parent information panel. */
  private final InfoPanel parent;

  /**
   * Constructs an instance.
   *
   * @param parent Parent information panel.
   */
  TransparentTextArea(InfoPanel parent) {
    super();
    this.parent = parent;
  }

  /** Updates the user interface. */
  @Override
  public void updateUI() {
    super.updateUI();
    setOpaque(false);
  }
}
