package com.jp.comp.dbconnect;

/**
 * Flags shared by the classes of this package.
 */
public class SharedFlags {

    /** obfuscator guard flag; read and flipped only by the existing code */
    static boolean flag;
}
