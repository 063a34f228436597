package dev.gui.input;

import java.awt.Color;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Label showing the status and error messages of an input panel, each formatted with
 * its own message format.
 */
public class MessageHelper extends JLabel {

    protected MessageFormat errorFormat;
    protected MessageFormat statusFormat;

    public MessageHelper() {
        super();
    }

    public void setErrorFormat(MessageFormat format) {
        errorFormat = format;
    }

    public void setStatusFormat(MessageFormat format) {
        statusFormat = format;
    }

    /** Shows a status message made of the arguments. */
    public void showStatus(Object[] arguments) {
        // Status uses the look and feel's label colour, which also undoes the red of an earlier
        // error.
        setForeground(UIManager.getColor("Label.foreground"));
        setText(format(statusFormat, arguments));
    }

    /** Shows an error message made of the arguments. */
    public void showError(Object[] arguments) {
        setForeground(Color.red);
        setText(format(errorFormat, arguments));
    }

    /**
     * Both kinds of message share this, so a missing format falls back in the same way.
     */
    protected static String format(MessageFormat format, Object[] arguments) {
        if (format != null)
            return format.format(arguments);
        // Without a format only the first argument is shown. No arguments give null text, which
        // empties the label.
        return arguments != null && arguments.length > 0 ? String.valueOf(arguments[0]) : null;
    }
}
