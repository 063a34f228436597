package com.jp.dialog;

import javax.swing.JTextField;

/**
 * Transparent text field.
 */
class TransparentTextField extends JTextField {
  /** Parent information panel. */
  private final InfoPanel parent;

  /**
   * Constructs an instance.
   *
   * @param parent Parent information panel.
   */
  TransparentTextField(InfoPanel parent) {
    super();
    this.parent = parent;
  }

  /** Updates the user interface. */
  @Override
  public void updateUI() {
    super.updateUI();
    setOpaque(false);
    setBorder(null);
  }
}
