package dev.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter accepting directories and files with one of the given extensions.
 */
public class GenericFileFilter extends FileFilter {

    protected String description;
    protected String[] extensions;

    public GenericFileFilter(String description, String[] extensions) {
        this.description = description;
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory())
            return true;
        String name = file.getName().toLowerCase();
        for (int i = 0; i < extensions.length; i++)
            if (name.endsWith("." + extensions[i].toLowerCase()))
                return true;
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
