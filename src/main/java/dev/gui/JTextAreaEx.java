package dev.gui;

import javax.swing.JTextArea;

/**
 * Text area with input filters and a required-field marker; the filters stay in force
 * when the document is replaced.
 */
public class JTextAreaEx extends JTextArea {

    protected boolean required;
    final JTextFieldEx.FieldDocumentFilter documentFilter = new JTextFieldEx.FieldDocumentFilter();

    public JTextAreaEx() {
        super();
        // Installed in the constructor so every edit, from the first, passes the filters.
        documentFilter.install(this);
    }

    /** Adds a filter that typed or pasted text must pass. */
    public void addInputFilter(JTextFieldEx.InputFilter filter) {
        documentFilter.filters.add(filter);
    }

    public void setRequired(boolean required) {
        // The border changes only on a real change, so the marker is never applied twice.
        if (this.required != required) {
            this.required = required;
            setBorder(JTextFieldEx.requiredBorder(getBorder(), required));
        }
    }
}
