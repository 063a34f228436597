package dev.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File filter accepting directories and files with one of the given extensions (the JDK's extension filter, which is
 * final, does the work).
 */
public class GenericFileFilter extends FileFilter {

    protected FileNameExtensionFilter filter;

    public GenericFileFilter(String description, String[] extensions) {
        // The JDK filter throws IllegalArgumentException for a null or empty extension list;
        // extensions match regardless of case.
        filter = new FileNameExtensionFilter(description, extensions);
    }

    @Override
    public boolean accept(File file) {
        return filter.accept(file);
    }

    @Override
    public String getDescription() {
        return filter.getDescription();
    }
}
