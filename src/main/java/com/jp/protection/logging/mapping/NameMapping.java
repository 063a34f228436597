package com.jp.protection.logging.mapping;

/**
 * Maps the names of an obfuscated program to their original names.
 */
public interface NameMapping
{
    /**
     * Each method takes a name as it appears in the program and returns its mapped name.
     */
    String lookupName(String name);

    String mapMember(String name);

    String mapClassName(String className);

    String mapPath(String path);
}
