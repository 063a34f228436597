package dev.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import dev.gui.border.IndicatorBorder;

/**
 * Text field with fixed preferred/minimum widths, a maximum length, input filters,
 * a required-field marker and select-all on focus.
 */
public class JTextFieldEx extends JTextField implements EditableComponent {

    /**
     * Accepts inserted text whose characters all belong to the allowed characters
     * (all text when there are none).
     */
    public static class InputFilter {
        /**
         * Null means no character restriction: every text passes. The protected constructor leaves
         * it null for subclasses that decide in accept themselves.
         */
        protected String allowedChars;

        protected InputFilter() {
        }

        public InputFilter(String allowedChars) {
            this.allowedChars = allowedChars;
        }

        /**
         * Checks one inserted piece of text, not the resulting document text. Every character must
         * be in allowedChars; empty text passes.
         */
        public boolean accept(String text) {
            if (allowedChars == null)
                return true;
            for (int i = 0; i < text.length(); i++)
                if (allowedChars.indexOf(text.charAt(i)) == -1)
                    return false;
            return true;
        }
    }

    /**
     * Accepts inserted text that matches a regular expression.
     */
    public static class PatternFilter extends InputFilter {
        protected Pattern pattern;

        public PatternFilter(String regex) {
            this(regex, 0);
        }

        public PatternFilter(String regex, int patternFlags) {
            pattern = Pattern.compile(regex, patternFlags);
        }

        @Override
        public boolean accept(String text) {
            // The whole inserted piece must match, not just a part of it. For example, "\\d+"
            // accepts a pasted "12" but rejects "1a".
            return pattern.matcher(text).matches();
        }
    }

    /**
     * Document filter applying a field's input filters to a document.
     */
    static class FieldDocumentFilter extends DocumentFilter {
        /**
         * Holds InputFilter instances. Text must pass all of them; they are checked in the order
         * they were added.
         */
        final List filters = new ArrayList();

        boolean accept(String text) {
            // Null or empty text is let through because a replace with no text is a deletion, and
            // deleting must always work.
            if (text == null || text.length() == 0)
                return true;
            for (int i = 0; i < filters.size(); i++)
                if (!((InputFilter) filters.get(i)).accept(text))
                    return false;
            return true;
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                throws BadLocationException {
            // A rejected insertion leaves the document unchanged and only beeps.
            if (accept(text))
                super.insertString(fb, offset, text, attr);
            else
                Toolkit.getDefaultToolkit().beep();
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException {
            // This covers typing over a selection and pasting. The removed range is not checked;
            // only the new text is.
            if (accept(text))
                super.replace(fb, offset, length, text, attrs);
            else
                Toolkit.getDefaultToolkit().beep();
        }

        /** Installs this filter on the component's document, now and after every setDocument. */
        void install(final JTextComponent component) {
            // Documents that are not an AbstractDocument cannot take a filter and stay unfiltered.
            if (component.getDocument() instanceof AbstractDocument)
                ((AbstractDocument) component.getDocument()).setDocumentFilter(this);
            // setDocument, for example through setMaxLength, swaps in a new document. This
            // listener moves the filter onto it, so added input filters survive the swap.
            component.addPropertyChangeListener("document", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getNewValue() instanceof AbstractDocument)
                        ((AbstractDocument) evt.getNewValue()).setDocumentFilter(FieldDocumentFilter.this);
                }
            });
        }
    }

    /**
     * Marks a component as required by an indicator at its right edge.
     */
    static Border requiredBorder(Border border, boolean required) {
        // Adding wraps the current border. Removing unwraps only a compound border whose inside
        // part is the indicator, and leaves any other border as it is.
        if (required)
            return BorderFactory.createCompoundBorder(border, new IndicatorBorder());
        if (border instanceof javax.swing.border.CompoundBorder
                && ((javax.swing.border.CompoundBorder) border).getInsideBorder() instanceof IndicatorBorder)
            return ((javax.swing.border.CompoundBorder) border).getOutsideBorder();
        return border;
    }

    /**
     * Gives a size the width (0: keeps its own) and keeps it within the minimum and
     * maximum widths (0: no bound).
     */
    static Dimension fixWidth(Dimension size, int width, int minimumWidth, int maximumWidth) {
        // Changes and returns the given Dimension. For example, width 0, size.width 80 and
        // minimumWidth 120 give 120.
        if (width > 0)
            size.width = width;
        if (minimumWidth > 0 && size.width < minimumWidth)
            size.width = minimumWidth;
        if (maximumWidth > 0 && size.width > maximumWidth)
            size.width = maximumWidth;
        return size;
    }

    protected int preferredWidth;
    protected int minimumWidth;
    protected boolean required;
    protected boolean selectAllOnFocus = true;
    protected boolean cellEditorMode;
    final FieldDocumentFilter documentFilter = new FieldDocumentFilter();

    public JTextFieldEx() {
        super();
        // Installed right away, so that every later document replacement is followed.
        documentFilter.install(this);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // A temporary focus loss, such as one caused by a popup, keeps the caret and
                // selection when focus returns. Cell editor mode also keeps the caret.
                if (selectAllOnFocus && !cellEditorMode && !e.isTemporary())
                    selectAll();
            }
        });
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
        revalidate();
    }

    public void setMinimumWidth(int width) {
        minimumWidth = width;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        // An explicit setPreferredSize beats preferredWidth, but minimumWidth still raises the
        // result. The maximum of 0 means no upper bound.
        return fixWidth(super.getPreferredSize(), isPreferredSizeSet() ? 0 : preferredWidth, minimumWidth, 0);
    }

    @Override
    public Dimension getMinimumSize() {
        // minimumWidth is ignored here once a minimum size has been set explicitly.
        return fixWidth(super.getMinimumSize(), isMinimumSizeSet() ? 0 : minimumWidth, 0, 0);
    }

    /** Limits the text to the given number of characters (on a new, empty document). */
    public void setMaxLength(int maxLength) {
        // The current text is lost. The document filter moves to the new document through the
        // "document" listener.
        setDocument(new LimitedLengthDocument(maxLength));
    }

    public void setRequired(boolean required) {
        // Only real changes touch the border, so the indicator is never wrapped in twice.
        if (this.required != required) {
            this.required = required;
            setBorder(requiredBorder(getBorder(), required));
        }
    }

    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        this.selectAllOnFocus = selectAllOnFocus;
    }

    /** Adds a filter that typed or pasted text must pass. */
    public void addInputFilter(InputFilter filter) {
        // The filter applies to later insertions only; text already in the field is not rechecked.
        documentFilter.filters.add(filter);
    }

    /** In cell editor mode the field is a table cell editor: it keeps the caret on focus. */
    public void setCellEditorMode(boolean cellEditorMode) {
        this.cellEditorMode = cellEditorMode;
    }

    /** Editable for a mode, read-only for null. */
    public void setEditMode(String mode) {
        setEditable(mode != null);
    }
}
