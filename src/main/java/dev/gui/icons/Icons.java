/*
 * Holds three shared icons, each loaded once through ImageLoader when the class is first
 * initialized.
 */
package dev.gui.icons;

import dev.gui.ImageLoader;

import javax.swing.ImageIcon;

/**
 * Basic icon collection.
 *
 */
public class Icons {

  public static final ImageIcon iconOne = ImageLoader.loadIcon(Icons.class, "");

  public static final ImageIcon iconTwo = ImageLoader.loadIcon(Icons.class, "");

  public static final ImageIcon iconThree = ImageLoader.loadIcon(Icons.class, "");

  public static int count;
}
