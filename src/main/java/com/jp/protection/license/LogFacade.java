/*
 * Defines the logging calls and integer level scale shared by the logger adapters. The numbers
 * equal log4j's level integers, so Log4jLogger hands them over unchanged, while JulLogger
 * translates them to and from java.util.logging levels.
 */
package com.jp.protection.license;

public interface LogFacade {

    // level values used by the logger implementations
    static final int LEVEL_OFF = Integer.MAX_VALUE;
    static final int LEVEL_SEVERE = 50000;
    /**
     * JUL has no error level, so JulLogger maps this to SEVERE, the same as LEVEL_SEVERE.
     */
    static final int LEVEL_ERROR = 40000;
    static final int LEVEL_WARNING = 30000;
    static final int LEVEL_INFO = 20000;
    static final int LEVEL_FINE = 10000;
    static final int LEVEL_ALL = Integer.MIN_VALUE;


    void traceEntry(String objName, String method);

    void traceExit(String objName, String method);

    void debug(Object object);

    void debug(Object object, Throwable throwable);

    void info(Object object);

    void info(Object object, Throwable throwable);

    void warn(Object object);

    void warn(Object object, Throwable throwable);

    void error(Object object);

    void error(Object object, Throwable throwable);

    void fatal(Object object);

    void fatal(Object object, Throwable throwable);

    public void setLevel(int loglevel);

    public int getLevel();

}
