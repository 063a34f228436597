package dev.gui;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public class IconUtils {

    /**
     * @return the disabled (gray) look of the icon, null for null
     */
    public static ImageIcon toGrayIcon(ImageIcon icon) {
        // An icon without an image is returned as it is.
        if (icon == null || icon.getImage() == null)
            return icon;
        return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
    }
}
