package dev.gui.locale;

import dev.gui.JComboBoxEx;

/**
 * Editable combo box offering the postal codes of the US states and the Canadian
 * provinces and territories (the countries whose addresses carry one).
 */
public class StateComboBox extends JComboBoxEx {

    /**
     * The 50 states plus DC, then the 13 Canadian provinces and territories.
     */
    protected static final String[] states = {
        "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN", "IA", "KS",
        "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC",
        "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY",
        "AB", "BC", "MB", "NB", "NL", "NS", "NT", "NU", "ON", "PE", "QC", "SK", "YT"
    };

    public StateComboBox() {
        super(states);
        // Editable so codes not in the list can still be typed.
        setEditable(true);
        // Starts blank rather than on the first code.
        setSelectedItem(null);
    }
}
