/*
 * Adapts a log4j 1.x Logger to LogFacade, passing calls and levels straight through, because the
 * facade's level constants equal log4j's level integers. The named constructor also attaches a
 * console appender with a pattern layout when the logger has none of its own. Trace calls log at
 * debug with prefixes from the static strings table.
 */
package com.jp.protection.license;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class Log4jLogger
        implements LogFacade {

	protected Logger logger;

	public Log4jLogger(Logger logger) {
		this.logger = logger;
	}

	public Log4jLogger(String name, int logLevel) {
		Logger rootLogger = Logger.getRootLogger();
		String loggerName = name;
		logger = Logger.getLogger(loggerName);
		setLevel(logLevel);
		// getAllAppenders lists only this logger's own appenders, so building a second instance
		// for the same name does not add a second console appender.
		if (!logger.getAllAppenders().hasMoreElements())
			logger.addAppender(new
		                   ConsoleAppender(new
		                                   PatternLayout(strings[1])));
	}

	public int getLevel() {
		// The effective level falls back to the nearest ancestor with a level set, so an unset
		// level is never reported.
		return logger.getEffectiveLevel().toInt();
	}

	public void setLevel(int logLevel) {
		// Level.toLevel turns 30000 into WARN; a value matching no log4j level becomes DEBUG.
		logger.setLevel(Level.toLevel(logLevel));
	}

	public void debug(Object object, Throwable throwable) {
		logger.debug(object, throwable);
	}

	public void debug(Object object) {
		logger.debug(object);
	}

	public void traceEntry(String objName, String method) {
		logger.debug(strings[0] + objName +
		             "" + method);
	}

	public void error(Object object, Throwable throwable) {
		logger.error(object, throwable);
	}

	public void error(Object object) {
		logger.error(object);
	}

	public void traceExit(String objName, String method) {
		logger.debug(strings[2] + objName +
		             "" + method);
	}

	public void fatal(Object object, Throwable throwable) {
		logger.fatal(object, throwable);
	}

	public void fatal(Object object) {
		logger.fatal(object);
	}

	public void info(Object object, Throwable throwable) {
		logger.info(object, throwable);
	}

	public void info(Object object) {
		logger.info(object);
	}

	public void warn(Object object, Throwable throwable) {
		logger.warn(object, throwable);
	}

	public void warn(Object object) {
		logger.warn(object);
	}

	private static final String[] strings;

	// the strings are stored XOR-encoded with a five-character key
	static {
		String[] encoded = { "", "", "" };
		char[] key = { 106, 70, 71, 47, 24 };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
