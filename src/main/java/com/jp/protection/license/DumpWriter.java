package com.jp.protection.license;

/**
 * Writes dump lines: fields separated by commas, each in double quotes.
 */
public class DumpWriter
{
    public static class Flags
    {
        public static boolean enabled;
    }

    public static DumpWriter instance = new DumpWriter();

    public boolean enabled;

    /**
     * Appends one field to a dump line; a null value is an empty field.
     */
    public static void appendField(StringBuffer sb, String value)
    {
        // Every field but the first gets a leading comma, so a buffer already holding text gets
        // one too.
        if(sb.length() > 0)
            sb.append(',');
        sb.append('"');
        if(value != null)
            sb.append(value.replace("\"", "\"\""));
        sb.append('"');
    }
}
