package dev.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits strings on a separator character into trimmed parts (as StringUtils.split does; kept apart from
 * StringUtils, whose static initialiser does not finish on its blank strings).
 */
public class StringSplitter {

    protected char fSeparator;

    public StringSplitter(char separator) {
        fSeparator = separator;
    }

    /** Returns the trimmed parts of the string (empty for null or ""). */
    public List split(String s) {
        List parts = new ArrayList();
        // Example: "a, b,,c" gives [a, b, "", c], and " " gives one empty part. Only null or ""
        // gives no parts at all.
        if (s != null && s.length() > 0) {
            int start = 0;
            int index = s.indexOf(fSeparator);
            while (index >= 0) {
                parts.add(s.substring(start, index).trim());
                start = index + 1;
                index = s.indexOf(fSeparator, start);
            }
            parts.add(s.substring(start).trim());
        }
        return parts;
    }
}
