/*
 * Holds one static int mode shared by the whole process.
 */
package com.jp.protection.priv;

public class ProtectionFlags
{
    public static int mode;
}
