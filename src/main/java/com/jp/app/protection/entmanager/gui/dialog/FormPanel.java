package com.jp.app.protection.entmanager.gui.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The form of an editing dialog: a label and a field on each row.
 */
class FormPanel extends JPanel {

    /**
     * The next free grid row; addRow and addWide each take one row.
     */
    protected int rows;

    static final long serialVersionUID = 1L;

    FormPanel() {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    }

    void addRow(String label, JComponent field) {
        JLabel title = new JLabel(label);
        title.setLabelFor(field);
        // The label is anchored top-left with a 5-pixel top inset, so it lines up with the first
        // line of tall fields such as scrolled text areas.
        add(title, new GridBagConstraints(0, rows, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        // Only the field column has horizontal weight, so fields take the extra width; rows is
        // advanced after both cells are placed on the same row.
        add(field, new GridBagConstraints(1, rows++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
    }

    /**
     * Adds a component over the whole width that takes the room left.
     */
    void addWide(JComponent component) {
        // Spans both columns and is the only cell with vertical weight, so it takes all extra
        // height.
        add(component, new GridBagConstraints(0, rows++, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
    }

    static String formatDay(Date date) {
        // Uses the same default-locale SHORT style as parseDay, so formatted text parses back to
        // the same day.
        return date == null ? null : DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }

    /**
     * @return the day of the text, or null for null
     */
    static Date parseDay(String text) throws ParseException {
        // DateFormat.parse may ignore text after a recognised day.
        return text == null ? null : DateFormat.getDateInstance(DateFormat.SHORT).parse(text);
    }
}
