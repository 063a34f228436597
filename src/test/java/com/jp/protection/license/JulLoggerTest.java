/*
 * Checks the two logging facade adapters: JulLogger, which wraps a java.util.logging logger, and
 * Log4jLogger, which wraps a log4j logger. Each test builds its own named logger, switches facade
 * levels and reads them back, either through the facade or from the wrapped library logger, so
 * both directions of the level mapping are covered. Published messages are captured by a handler
 * that stays attached for a single call.
 */
package com.jp.protection.license;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class JulLoggerTest
{
    /**
     * Each test method gets at most 30 seconds.
     */
    @Rule public Timeout timeout = Timeout.seconds(30);

    @Test
    public void facadeLevelsMapToLoggingLevelsAndBack()
    {
        JulLogger log = new JulLogger("jp.test.jul", LogFacade.LEVEL_WARNING);
        assertEquals(Level.WARNING, log.getLogger().getLevel());
        // These six facade levels are expected to survive a set-then-get round trip unchanged;
        // LEVEL_ERROR and unknown codes are checked separately below on the wrapped logger.
        int[] levels = {LogFacade.LEVEL_ALL, LogFacade.LEVEL_OFF, LogFacade.LEVEL_SEVERE, LogFacade.LEVEL_WARNING,
            LogFacade.LEVEL_INFO, LogFacade.LEVEL_FINE};
        for(int i = 0; i < levels.length; i++)
        {
            log.setLevel(levels[i]);
            assertEquals(levels[i], log.getLevel());
        }
        log.setLevel(LogFacade.LEVEL_ERROR); // java.util.logging has no error level
        // The wrapped logger's own Level is read here, not the facade's getLevel.
        assertEquals(Level.SEVERE, log.getLogger().getLevel());
        // A code the facade does not know, such as 12345, is expected to fall back to INFO instead
        // of throwing.
        log.setLevel(12345);
        assertEquals(Level.INFO, log.getLogger().getLevel());
    }

    @Test
    public void debugMessagesPassAtTheFineLevel()
    {
        // The logger starts at LEVEL_FINE, so debug output must map to a level that FINE lets
        // through.
        JulLogger log = new JulLogger("jp.test.jul.debug", LogFacade.LEVEL_FINE);
        final List<String> messages = new ArrayList<String>();
        Handler handler = new Handler()
        {
            public void publish(LogRecord record) { messages.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        // The handler goes straight onto the wrapped logger and is removed right after the one
        // debug call, so the list holds only that record.
        log.getLogger().addHandler(handler);
        log.debug("step");
        log.getLogger().removeHandler(handler);
        // Exactly one record shows that debug was published once, neither filtered out nor
        // duplicated.
        assertEquals(1, messages.size());
    }

    @Test
    public void log4jLoggerWithoutOwnLevelGivesTheInheritedOne()
    {
        // This log4j logger is given no level of its own, so log4j takes its effective level from
        // the root logger, and the facade is expected to report the root level's int value.
        Log4jLogger log = new Log4jLogger(org.apache.log4j.Logger.getLogger("jp.test.log4j.inherited"));
        assertEquals(org.apache.log4j.Logger.getRootLogger().getLevel().toInt(), log.getLevel());
    }

    @Test
    public void log4jLoggerTakesFacadeLevels()
    {
        Log4jLogger log = new Log4jLogger(org.apache.log4j.Logger.getLogger("jp.test.log4j"));
        // Unlike java.util.logging, log4j has an ERROR level, so the wrapped logger should hold
        // exactly ERROR and the facade should return LEVEL_ERROR.
        log.setLevel(LogFacade.LEVEL_ERROR);
        assertEquals(org.apache.log4j.Level.ERROR, org.apache.log4j.Logger.getLogger("jp.test.log4j").getLevel());
        assertEquals(LogFacade.LEVEL_ERROR, log.getLevel());
        // Facade FINE is expected to become log4j DEBUG.
        log.setLevel(LogFacade.LEVEL_FINE);
        assertEquals(org.apache.log4j.Level.DEBUG, org.apache.log4j.Logger.getLogger("jp.test.log4j").getLevel());
    }
}
