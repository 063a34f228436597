package dev.url;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * A named settings entry of a data panel: its status and error message formats, its type and its values.
 */
public class SettingsEntry {

    protected MessageFormat fStatusFormat;
    protected String fName;
    protected MessageFormat fErrorFormat;
    protected byte fType;
    protected Map fValues = new HashMap();

    public SettingsEntry(MessageFormat statusFormat, String name, MessageFormat errorFormat, byte type) {
        fStatusFormat = statusFormat;
        fName = name;
        fErrorFormat = errorFormat;
        fType = type;
    }

    public String getName() {
        return fName;
    }

    public byte getType() {
        return fType;
    }

    /** The entry's values (mutable). */
    public Map getValues() {
        // The map itself is returned, so changes made by callers go straight into the entry. It
        // starts empty and is never replaced.
        return fValues;
    }
}
