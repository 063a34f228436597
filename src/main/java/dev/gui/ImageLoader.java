package dev.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from class-relative resources.
 */
public class ImageLoader {

    /**
     * @return the icon of the resource found relative to the anchor class, or null when
     *         there is no such resource
     */
    public static ImageIcon loadIcon(Class anchor, String resourcePath) {
        // A relative path starts at the anchor's package, a leading slash at the classpath root.
        URL url = anchor.getResource(resourcePath);
        return url != null ? new ImageIcon(url) : null;
    }
}
