package com.jp.dialog;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Bold label.
 */
class BoldLabel extends JLabel {
  /** Parent information panel. */
  private final InfoPanel parent;

  /**
   * Constructs an instance.
   *
   * @param parent Parent information panel.
   */
  BoldLabel(InfoPanel parent) {
    super();
    this.parent = parent;
  }

  /**
   * Sets the font.
   *
   * @param font Font.
   */
  @Override
  public void setFont(Font font) {
    super.setFont(font.deriveFont(Font.BOLD, font.getSize() + 1));
  }
}
