/*
 * Pairs a path text field with a "..." button that opens a file chooser. The chosen path is
 * written back into the field, and getPath reads the field back, resolved to an absolute path.
 */
package dev.gui.field;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import dev.gui.JTextFieldEx;

/**
 * A path text field with a button that browses for the file.
 */
public class FileChooserField extends ButtonField {

    protected String dialogTitle;
    protected FileFilter[] fileFilters = new FileFilter[0];

    public FileChooserField() {
        super(new JTextFieldEx());
        fButton.setText("...");
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });
    }

    public JTextComponent getTextComponent() {
        return (JTextComponent) fField;
    }

    public void setDialogTitle(String title) {
        dialogTitle = title;
    }

    public void setButtonText(String text) {
        fButton.setText(text);
    }

    public FileFilter[] getFileFilters() {
        return fileFilters;
    }

    public void setFileFilters(FileFilter[] filters) {
        // A null array becomes an empty one, so browse can loop over the filters without a check.
        fileFilters = filters != null ? filters : new FileFilter[0];
    }

    /** The typed path, resolved. */
    public String getPath() {
        return resolvePath(((JTextField) fField).getText());
    }

    /**
     * Resolves a typed path: a relative path against the working directory; blank stays blank.
     */
    public String resolvePath(String path) {
        // Null, empty and whitespace-only input is returned unchanged. Other input is trimmed
        // first, so " data.txt " becomes the absolute path of data.txt in the working directory.
        if (path == null || path.trim().length() == 0)
            return path;
        return new File(path.trim()).getAbsolutePath();
    }

    /** Lets the user choose the file and puts its path in the field. */
    protected void browse() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(dialogTitle);
        for (int i = 0; i < fileFilters.length; i++)
            chooser.addChoosableFileFilter(fileFilters[i]);
        // The first filter in the array is also the one active when the chooser opens.
        if (fileFilters.length > 0)
            chooser.setFileFilter(fileFilters[0]);
        // The chooser starts on the currently typed file, resolved the same way as in getPath.
        // Cancelling the chooser leaves the field untouched.
        String path = getPath();
        if (path != null && path.length() > 0)
            chooser.setSelectedFile(new File(path));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            ((JTextField) fField).setText(chooser.getSelectedFile().getPath());
            fField.requestFocus();
        }
    }
}
