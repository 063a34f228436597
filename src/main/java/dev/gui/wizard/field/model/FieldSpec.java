package dev.gui.wizard.field.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>FieldSpec</code> describes an option field: a combo box (type 1), a list (2), radio buttons (3) or check
 * boxes (4). Each option is an entry <code>key=label</code> (or just <code>key</code>, which is then its own label).
 * With an extra, the last option is the free-text "other" entry.
 **/
public class FieldSpec extends FieldDefinition
{
    protected String[] options;
    /**
     * Defaults to 1, a combo box, when no type is set.
     */
    protected int type = 1;
    protected boolean inline;
    protected int visibleRowCount = 8;
    protected boolean extra;
    protected String extraHint;

    public String[] getOptions() {
        return this.options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    /**
     * @returns the kind of control: 1 combo box, 2 list, 3 radio buttons, 4 check boxes.
     */
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @returns true to put one option per row.
     */
    public boolean isInline() {
        return this.inline;
    }

    public void setInline(boolean inline) {
        this.inline = inline;
    }

    public int getVisibleRowCount() {
        return this.visibleRowCount;
    }

    public void setVisibleRowCount(int visibleRowCount) {
        this.visibleRowCount = visibleRowCount;
    }

    /**
     * @returns true if the last option is the free-text "other" entry.
     */
    public boolean hasExtra() {
        return this.extra;
    }

    public void setExtra(boolean extra) {
        this.extra = extra;
    }

    /**
     * @returns the hint shown in the empty free-text field of the extra.
     */
    public String getExtraHint() {
        return this.extraHint;
    }

    public void setExtraHint(String extraHint) {
        this.extraHint = extraHint;
    }

    /**
     * Turns the (translated) option list into entries: an option may hold several entries separated by ";"; blank
     * entries are dropped.
     */
    public static String[] parseOptions(String[] options) {
        // Precondition: options itself must not be null; null elements are skipped, and the result
        // may be an empty array.
        List entries = new ArrayList();
        for (int i = 0; i < options.length; i++) {
            if (options[i] == null) continue;
            // Example: {"a=A; b", null, " ;c"} gives {"a=A", "b", "c"}; each piece is trimmed and
            // blank pieces are dropped.
            String[] split = options[i].split(";");
            for (int j = 0; j < split.length; j++) {
                if (split[j].trim().length() > 0) entries.add(split[j].trim());
            }
        }
        // The result is sized to the entries kept, so its length can be smaller than the input's.
        return (String[])entries.toArray(new String[entries.size()]);
    }

    /**
     * @returns the value keys of the entries (the part before "="), index-aligned with <code>getLabels</code>.
     */
    public static String[] getKeys(String[] entries) {
        String[] keys = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Only the first "=" splits: "x=y=z" gives key "x" and label "y=z".
            int pos = entries[i].indexOf('=');
            // Without "=", the whole entry is both key and label and is not trimmed here; entries
            // from parseOptions are already trimmed.
            keys[i] = (pos != -1)? entries[i].substring(0, pos).trim() : entries[i];
        }
        return keys;
    }

    /**
     * @returns the display labels of the entries (the part after "="), index-aligned with <code>getKeys</code>.
     */
    public static String[] getLabels(String[] entries) {
        String[] labels = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            int pos = entries[i].indexOf('=');
            labels[i] = (pos != -1)? entries[i].substring(pos + 1).trim() : entries[i];
        }
        return labels;
    }
}
