/*
 * Adapts a java.util.logging Logger to LogFacade, so callers use the facade's integer levels and
 * its debug, info, warn, error and fatal calls. The level methods translate between the facade
 * constants and JUL Level objects. Every logging method funnels through logWithThrowable or
 * logMessage, which fetch the logger through getLogger, so a subclass overriding getLogger
 * redirects all output. Message objects become strings via toString, and a null object gives a
 * null message.
 */
package com.jp.protection.license;

import java.util.logging.Level;
import java.util.logging.Logger;

public class 
 JulLogger
        implements LogFacade {

    /**
     * The wrapped logger; the level methods use it directly, while the logging methods reach it
     * through getLogger.
     */
    protected Logger logger;

    public JulLogger(Logger julLogger) {
        logger = julLogger;
    }

    public Logger getLogger() {
	return logger;
    }

    /**
     * Logger.getLogger returns the one shared logger for a name, so the level set here also
     * applies to every other user of that name.
     */
    public JulLogger(String name, int logLevel) {
        this(Logger.getLogger(name));
        setLevel(logLevel);
    }

    /**
     * Identity comparisons against JUL's standard levels pick the facade constant. A null level
     * (inherited from a parent) or any other level, such as CONFIG or FINER, yields LEVEL_INFO. At
     * most one comparison can match, so the flag does not change the result; for example,
     * Level.WARNING gives 30000.
     */
    public int getLevel() {
          boolean flag = DumpWriter.Flags.enabled;
          int logLevel = LogFacade.LEVEL_INFO;
          Level level = logger.getLevel();
          if (level == Level.ALL) {
              logLevel = LogFacade.LEVEL_ALL;
                     if (!flag)
                            return logLevel;
              }
          if (level == Level.OFF) {
              logLevel = LogFacade.LEVEL_OFF;
                     if (!flag)
                            return logLevel;
              }
          if (level == Level.SEVERE) {
              logLevel = LogFacade.LEVEL_SEVERE;
                     if (!flag)
                            return logLevel;
              }
          if (level == Level.WARNING) {
              logLevel = LogFacade.LEVEL_WARNING;
                     if (!flag)
                            return logLevel;
              }
          if (level == Level.INFO) {
              logLevel = LogFacade.LEVEL_INFO;
                     if (!flag)
                            return logLevel;
              }
          if (level == Level.FINE)
              logLevel = LogFacade.LEVEL_FINE;
          return logLevel;
      }

    /**
     * With the flag clear, each facade constant maps to its JUL level and any other value becomes
     * INFO. LEVEL_ERROR (40000) also becomes SEVERE, since JUL has no separate error level.
     */
    public void setLevel(int logLevel) {
        boolean flag = DumpWriter.Flags.enabled;
        Level level = Level.INFO;
        // while the flag is set, each case falls through to the next one
        switch(logLevel) {
        case LogFacade.LEVEL_ALL:
            level = Level.ALL;
                 if (!flag)
                        break;
                case LogFacade.LEVEL_OFF:
                    level = Level.OFF;
                              if (!flag)
                                break;
                            case LogFacade.LEVEL_SEVERE:
                                level = Level.SEVERE;
                                     if (!flag)
                                            break;
                            case LogFacade.LEVEL_ERROR:
                                level = Level.SEVERE;
                                     if (!flag)
                                            break;
                            case LogFacade.LEVEL_WARNING:
                                level = Level.WARNING;
                                     if (!flag)
                                            break;
                            case LogFacade.LEVEL_INFO:
                                level = Level.INFO;
                                     if (!flag)
                                            break;
                            case LogFacade.LEVEL_FINE:
                                level = Level.FINE;
                                break;
                            default:
                                level = Level.INFO;
                                break;
                            }
                            logger.setLevel(level);
                        }

        protected void logWithThrowable(Level level, String message, Throwable throwable) {
            getLogger().log(level, message, throwable);
        }



        protected void logMessage(Level level, String message) {
            getLogger().log(level, message);
        }

        /**
         * Logger.entering records at FINER, which is below FINE, so these records pass only when
         * the level is ALL or lower than FINE.
         */
        public void traceEntry(String objName, String method){
            getLogger().entering(objName, method);
        }

        public void traceExit(String objName, String method) {
            getLogger().exiting(objName, method);
        }

        /**
         * JUL has no fatal level, so fatal is logged exactly like error, at SEVERE.
         */
        public void fatal(Object object, Throwable throwable) {
            this.error(object, throwable);
        }

        public void fatal(Object object) {
            this.error(object);
        }

        public void error(Object object, Throwable throwable) {
            logWithThrowable(Level.SEVERE, object != null ? object.toString() : null, throwable);
        }

        public void error(Object object) {
            logMessage(Level.SEVERE, object != null ? object.toString() : null);
        }

        public void warn(Object object, Throwable throwable) {
            logWithThrowable(Level.WARNING, object != null ? object.toString() : null, throwable);
        }

        public void warn(Object object) {
            logMessage(Level.WARNING, object != null ? object.toString() : null);
        }

        public void info(Object object, Throwable throwable) {
            logWithThrowable(Level.INFO, object != null ? object.toString() : null, throwable);
        }

        public void info(Object object) {
            logMessage(Level.INFO, object != null ? object.toString() : null);
        }

        /**
         * Debug maps to FINE, the finest level setLevel can choose apart from ALL.
         */
        public void debug(Object object, Throwable throwable) {
            logWithThrowable(Level.FINE, object != null ? object.toString() : null, throwable);
        }

        public void debug(Object object) {
            logMessage(Level.FINE, object != null ? object.toString() : null);
        }
    }
