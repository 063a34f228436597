package dev.gui;

/**
 * Input filter that rejects control characters (tabs, line breaks and the like).
 */
public class DefaultInputFilter extends JTextFieldEx.InputFilter {

    public DefaultInputFilter() {
        super();
    }

    @Override
    public boolean accept(String text) {
        // A single control character rejects the whole text, so a multi-line text is refused, not
        // stripped.
        for (int i = 0; i < text.length(); i++)
            if (Character.isISOControl(text.charAt(i)))
                return false;
        return true;
    }
}
