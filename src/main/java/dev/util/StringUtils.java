/*
 * Static string helpers covering blank checks, null-safe comparison, splitting and trimming,
 * substring search in char arrays, wildcard matching through generated regular expressions,
 * recursive variable substitution, removal and replacement by regex, and conversions between
 * bytes, joined text and escaped text. Several methods share the entries of decodedStrings, and
 * the substitution code shares openMarker and emptyValue as the variable delimiters. The three
 * static Pattern fields are compiled once in the static initializer. If compiling throws, the
 * exception is printed, and that field and any field after it stay null.
 */
package dev.util;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Variable opening marker for substituteRecursive, which reads its first two characters;
     * prefixAll also prepends it.
     */
    public static final String openMarker = decodeChars(toXorChars(""));
    /**
     * Serves as the closing variable marker, as the value for undefined variables when they are
     * ignored, and as the replacement text in the strip methods.
     */
    public static final String emptyValue = "";
    protected static Pattern stripCommentPattern = null;
    protected static Pattern stripTagPattern = null;
    protected static Pattern specialCharPattern = null;
    public static final String emptyText = "";
    public static final String emptyAlt = "";
    /**
     * When true, each loop that tests it stops after its current pass; escapeHighChars also
     * appends the raw character then.
     */
    public static boolean loopFlag = false;
    /**
     * Shared table read by index: 0 by replaceSpecialChars, 1 by escapeHighChars, 2 and 8 as
     * exception prefixes, 3 by formatMessage, and 4 to 7 by toWildcardPattern.
     */
    private static final String[] decodedStrings = new String[] {
        decodeChars(toXorChars("")),
        decodeChars(toXorChars("")),
        decodeChars(toXorChars("")),
        decodeChars(toXorChars("")),
        decodeChars(toXorChars("")),
        decodeChars(toXorChars("")),
        decodeChars(toXorChars("")),
        decodeChars(toXorChars("")),
        decodeChars(toXorChars(""))
    };
    
    /**
     * Cuts to at most length characters, e.g. ("hello", 3) gives "hel"; null comes back as null,
     * and a negative length makes substring throw.
     */
    public static String truncate(String s, int length) {
        String result = s;
        if (s != null) {
            if (s.length() > length) {
                result = s.substring(0, length);
            } else {
                result = s;
            }
        }
        return result;
    }
    
    public static boolean isBlank(String value) {
        // trim drops every char up to ' ', so text made only of spaces or control characters
        // counts as blank.
        return (value == null) ? true : "".equals(value.trim());
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean equalsEmptyAsNull(String s1,  String s2) {
        // Treating "" as null makes ("", null) compare equal, which nullSafeEquals alone would not
        // do.
        if ("".equals(s1)) s1 = null;
        if ("".equals(s2)) s2 = null;
        return nullSafeEquals(s1, s2);
    }

    public static boolean nullSafeEquals(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        } else {
            // Two nulls were handled above, so only one side can be null here, and equals against
            // null gives false.
            return (s1 != null) ? s1.equals(s2) : s2.equals(s1);
        }
    }

    public static boolean nullSafeEqualsIgnoreCase(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        } else {
            return (s1 != null) ? s1.equalsIgnoreCase(s2) : s2.equalsIgnoreCase(s1);
        }
    }
    
    public static String[] split(String s, char splitChar) {
        String[] result = null;
        // Null or "" returns null instead of an array.
        if (s != null && s.length() > 0) {
            char[] tests = s.toCharArray();
            int count = 0;
            for (int i = 0; i < tests.length; i++) {
                if (tests[i] == splitChar) count++;
            }
            // Counting separators first sizes the array exactly: "a, b,c" with ',' has two commas,
            // so three trimmed parts "a", "b", "c" result.
            if (count > 0) {
                result = new String[count+1];
                int start = 0;
                int i = 0;
                int index = s.indexOf(splitChar, start);
                while (index >= 0) {
                    result[i++] = s.substring(start,index).trim();
                    start = index+1;
                    index = s.indexOf(splitChar, start);
                }
                result[i++] = s.substring(start).trim();
            } else {
                // With no separator, the input is returned as the single element without trimming.
                result = new String[] { s };
            }
        }
        return result;
    }
    
    public static String trimLeading(String s) {
        int i = 0;
        int len = s.length();
        int st = 0; 
        char[] chars = s.toCharArray();
        // Skips leading chars up to ' ', covering spaces and control characters; all-whitespace
        // input yields "", and null throws at s.length().
        while ((i < len) && (chars[st + i] <= ' ')) {
            i++;
        }
        return (i > 0) ? s.substring(i, len) : s;
    }
    
    public static String trimTrailing(String s) {
        int i = 0;
        int len = s.length();
        int st = 0;
        char[] chars = s.toCharArray();
        // Shrinks len while the last char is at or below ' ', so "ab \n" becomes "ab" and
        // whitespace-only input becomes "".
        while ((i < len) && (chars[st + (len - 1)] <= ' ')) {
            len--;
        }
        return s.substring(i, len);
    }
    
    public static String removeControlChars(String value) {
        char[] chars = value.toCharArray();
        String cleaned = "";
        for (int i = 0; i < chars.length; i++) {
            if (!Character.isISOControl(chars[i])) {
                cleaned += chars[i];
            }
            if (loopFlag) break;
        }
        return cleaned.trim();
    }
    
    public static int indexOf(char[] source, char[] target, int fromIndex) {
        // Mirrors String.indexOf: a start past the end finds nothing, except that an empty target
        // in an empty source at 0 matches at 0.
        if (fromIndex >= source.length) {
            return (source.length == 0 && fromIndex == 0 && target.length == 0) ? 0 : -1;
        }
        if (fromIndex < 0) fromIndex = 0;
        if (target.length == 0) {
            return fromIndex;
        }
        
        // Last index at which a full match can still begin; scanning stops there.
        int lastStart = source.length - target.length;
        char first = target[0];
        int i = fromIndex;
        
        scan:
        while (i <= lastStart) {
            /* Look for first character. */
            if (source[i] != first) {
                i++;
                if (loopFlag) break;
                continue;
            }
            
            /* Found first character, now compare the rest. */
            int j = i+1;
            // Compares target[1..] against the source after i, e.g. "abd" in "abcabd": i=0 fails
            // at 'c' vs 'd', and i=3 matches fully, giving 3.
            int end = j + target.length-1;
            int k = 1;
            while (j < end) {
                if (source[j++] != target[k++]) {
                    i++;
                    /* Look for the first character again. */
                    continue scan;
                }
            }
            /* Found whole string. */
            return i;
        }
        
        return -1;
    }
    
    public static int indexOf(char[] source, char[] target) {
        return indexOf(source, target, 0);
    }
    
    public static int indexOf(char[] source, String target, int fromIndex) {
        return indexOf(source, target.toCharArray(), fromIndex);
    }
    
    public static int indexOf(char[] source, String target) {
        return indexOf(source, target, 0);
    }
    
    public static Pattern toWildcardPattern(String value) {
        StringBuffer rx = new StringBuffer();
        String token;
        // Returns delimiters as tokens so each one can map to its own regex fragment, while any
        // other token is enclosed between decodedStrings[5] and decodedStrings[4].
        StringTokenizer st = new StringTokenizer(value, decodedStrings[7], true);
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.equals(""))
                rx.append("");
            else if (token.equals(""))
                rx.append(decodedStrings[6]);
            else {
                rx.append(decodedStrings[5])
                    .append(token)
                    .append(decodedStrings[4]);
            }
            if (loopFlag) break;
        }
        return Pattern.compile(rx.toString());
    }
    
    public static boolean wildcardMatches(String value, String wildcard) {
        boolean result = false;
        if (value != null) {
            // matches() needs the whole value to fit the pattern, not a part of it; the pattern is
            // built anew on every call.
            result = toWildcardPattern(wildcard).matcher(value).matches();
        }
        return result;
    }
    
    public static boolean wildcardMatchesIgnoreCase(String value, String wildcard) {
        boolean result = false;
        if (value != null) {
            // Lowercasing both sides gives case-insensitive matching without regex flags.
            result = toWildcardPattern(wildcard.toLowerCase()).matcher(value.toLowerCase()).matches();
        }
        return result;
    }
    
    public static String substitute(String value, Map vars) {
        return substitute(value, vars, true);
    }
    
    public static String[] prefixAll(String[] params) {
        int i = 0;
        while (params != null && i < params.length) {
            // Changes the caller's array in place, and Java string concatenation turns a null
            // element into the text "null".
            params[i] = StringUtils.openMarker + params[i] + StringUtils.emptyValue;
            i++;
            if (loopFlag) break;
        }
        return params;
    }
    
    public static String substitute(String value, Map vars, boolean ignoreUndefined) {
        return substituteRecursive(value, vars, ignoreUndefined, new Stack());
    }

    protected static String substituteRecursive(String value, Map vars, boolean ignoreUndefined, Stack varStack) {
        StringBuffer resolved = new StringBuffer();
        char[] chars = value.toCharArray();
        boolean variableStarted = false;
        int startIndex = -1;
        for (int index = 0; index < chars.length; index++) {
            char c = chars[index];
            resolved.append(c);
            // A variable begins only where openMarker's two characters appear with at least two
            // more characters after them; a later opening marker restarts the variable there.
            if (c == StringUtils.openMarker.charAt(0)) {
                if (index < chars.length -2
                      && chars[index+1] == StringUtils.openMarker.charAt(1) ) {
                    variableStarted = true;
                    startIndex = index;
                }
            } else if (c == StringUtils.emptyValue.charAt(0) && variableStarted) {
                // Takes the raw variable text from value, and the key is that text without the
                // openMarker prefix and emptyValue suffix.
                String rawVariableString = value.substring(startIndex, index+1);
                String key = rawVariableString.substring(openMarker.length(), rawVariableString.length() - emptyValue.length());
                String rawValue = resolveVariable(key, vars, ignoreUndefined, varStack);
                if (rawValue == null) {
                    if (ignoreUndefined) {
                        rawValue = StringUtils.emptyValue;
                    } else {
                        throw new IllegalStateException(decodedStrings[2] + rawVariableString);
                    }
                }
                /* now replace rawVariableString in resolved with its value */
                resolved.replace(resolved.length() - rawVariableString.length(), resolved.length(), rawValue);
                variableStarted = false;
                startIndex = -1;
            }
            if (loopFlag) break;
        }
        return resolved.toString();
    }

    protected static String resolveVariable(String key, Map vars, boolean ignoreUndefined, Stack varStack) {
        String rawValue = null;
        // The stack holds only the chain of keys being expanded, so a key that refers back to
        // itself directly or indirectly throws.
        if (varStack.contains(key)) {
            throw new IllegalStateException(decodedStrings[8] + key);
        }
        // A value that is not a String throws ClassCastException, while a missing key returns null
        // for the caller to handle.
        rawValue = (String) vars.get(key);
        if (rawValue != null) {
            varStack.push(key);
            String substituted  = substituteRecursive(rawValue, vars, ignoreUndefined, varStack);
            varStack.pop();
            // Substitutes repeatedly until a pass changes nothing: if a refers to b and b maps to
            // "x", the first pass gives "x" and the second confirms it.
            while (!rawValue.equals(substituted)) {
                rawValue = substituted;
                varStack.push(key);
                substituted = substituteRecursive(rawValue, vars, ignoreUndefined, varStack);
                varStack.pop();
            }
        }
        return rawValue;
    }

    public static String removeStripCommentMatches(String text) {
        // Relies on the pattern compiled in the static initializer and removes every match.
        return stripCommentPattern.matcher(text).replaceAll(StringUtils.emptyValue);
    }
    
    public static String removeStripTagMatches(String text) {
        return stripTagPattern.matcher(text).replaceAll(StringUtils.emptyValue);
    }
    
    public static String replaceSpecialChars(String text) {
        return specialCharPattern.matcher(text).replaceAll(decodedStrings[0]);
    }
    
    public static String bytesToString(byte[] data) {
        StringBuffer strRep = new StringBuffer();
        int i = 0;
        while (i < data.length) {
            // Adds the separator only once output exists, so it goes between byte values and never
            // before the first; each byte is written in signed decimal.
            if (strRep.length() > 0) strRep.append("");
            strRep.append(data[i]);
            i++;
            if (loopFlag) break;
        }
        return strRep.toString();
    }
    
    public static byte[] stringToBytes(String data) {
        String[] dataStrings = data.split("");
        byte[] bytes = new byte[dataStrings.length];
        int i = 0;
        while (i < dataStrings.length) {
            // remove leading and trailing spaces to avoid parsing problems
            bytes[i] = Byte.parseByte(dataStrings[i].trim());
            i++;
            if (loopFlag) break;
        }
        return bytes;
    }
    
    public static String join(Object[] objects) {
        StringBuffer joinedValue = new StringBuffer();
        int i = 0;
        while (i < objects.length) {
            if (joinedValue.length() > 0) joinedValue.append("");
            // Null elements add empty text, and the separator check uses the buffer length, so
            // {null, "a"} gives just "a" with no separator.
            joinedValue.append(objects[i] != null ? objects[i].toString() : "");
            i++;
            if (loopFlag) break;
        }
        return joinedValue.toString();
    }
    
    public static String escapeHighChars(String data) {
        StringBuffer buff = new StringBuffer();
        char[] chars = data.toCharArray();
        int i = 0;
        while (i < chars.length) {
            if (chars[i] > 255) {
                buff.append(decodedStrings[1] + Integer.toHexString(chars[i]));
                if (loopFlag) buff.append(chars[i]);
            } else {
                buff.append(chars[i]);
            }
            i++;
            if (loopFlag) break;
        }
        return buff.toString();
    }
    
    public static String formatMessage(MessageFormat mf, Object[] values) {
        int i = 0;
        while (i < values.length) {
            // Replaces nulls in the caller's array, which stays changed after the call.
            if (values[i] == null) values[i] = "";
            i++;
            if (loopFlag) break;
        }
        // After formatting and trimming, each match of the regex decodedStrings[3] becomes a
        // single space.
        return mf.format(values).trim().replaceAll(decodedStrings[3], " ");
    }
    
    // Strings of a single character get their first character masked; longer ones pass unchanged.
    private static char[] toXorChars(String v) {
        // The returned array is changed in place later by decodeChars.
        char[] chars = v.toCharArray();
        int len;
        do {
            len = chars.length;
            if (len >= 2) return chars;
        } while (len == 0);
        chars[0] ^= 106;
        return chars;
    }
    
    private static String decodeChars(char[] v) {
        char[] chars = v;
        int len = chars.length;
        int i = 0;
        do {
            // XORs each char with one of five keys chosen by its position mod 5, so position 7
            // uses the third key.
            chars[i] ^= i % 5 == 0 ? 33 : i % 5 == 1 ? 41 : i % 5 == 2 ? 83 : 
                i % 5 == 3 ? 125 : 106;
            i++;
        } while (i < len);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    static  {
        try {
            stripCommentPattern = Pattern.compile(decodeChars(toXorChars("")), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            stripTagPattern = Pattern.compile(decodeChars(toXorChars("")), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            // DOTALL lets '.' in this pattern match line terminators as well.
            specialCharPattern = Pattern.compile(decodeChars(toXorChars("")), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
