/*
 * Checks the program's logging as set up from the log4j2.xml on the test class path, writing into
 * a JUnit temporary folder: audit events go to their own file as syslog-style lines, ordinary
 * loggers obey the configured level, and an alarm writes a line only when its raised state
 * changes. Logging is set up once for the whole class, so all tests append to the same files; each
 * file a test counts lines in is written by that test alone.
 */
package com.jaltatia.cas.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.logger.client.LogLevel;
import com.jaltatia.cas.logger.helper.EventCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerManagerTest {

    /**
     * The level in each event code is the level its event is logged at; the raise code carries
     * ERROR, which the alarm test looks for in the raised line.
     */
    private static final EventCode LOG_LEVEL_CHANGED = new EventCode("AUD_TEST-00001", "com.jaltatia.cas", LogLevel.INFO);
    private static final EventCode DISK_ALARM_RAISE = new EventCode("OP_TEST-00002", "com.jaltatia.cas", LogLevel.ERROR);
    private static final EventCode DISK_ALARM_CLEAR = new EventCode("OP_TEST-00003", "com.jaltatia.cas", LogLevel.INFO);

    @TempDir
    static Path logDir;

    @BeforeAll
    static void configure() throws Exception {
        // Set before initializeLogger so the log files are created in logDir, where read looks for
        // them; the folder is static because the static @BeforeAll method needs it.
        System.setProperty("com.jaltatia.cas.log.dir", logDir.toString());
        File config = new File(LoggerManager.class.getResource("/log4j2.xml").toURI());
        LoggerManager.initializeLogger(LoggerManagerTest.class.getName(), "ACS", "com.jaltatia.acs", config.getPath());
    }

    @Test
    void auditEventGoesToTheAuditFileInCommonLogFormat() throws Exception {
        LoggerManager.getAuditLogger().logEvent(
                new LogEvent(LOG_LEVEL_CHANGED, "admin", null, null, "WARN", "FINE", null));

        List<String> lines = read("AADS_audit.log");
        assertEquals(1, lines.size());
        String line = lines.get(0);
        // The expected line holds a bracketed priority, a month, day and time with no year, the
        // host, the application name "ACS" given to initializeLogger with a process id in
        // brackets, then a UTC offset and a four-digit year.
        assertTrue(line.matches("<134>\\w{3} +\\d+ \\d\\d:\\d\\d:\\d\\d \\S+ ACS\\[\\d+\\]: [-+]\\d\\d:\\d\\d \\d{4} .*"), line);
        assertTrue(line.contains("AUD_TEST-00001 actor=admin") && line.contains("old=WARN new=FINE result=success"), line);
        // The audit event must not also reach the main log file.
        assertFalse(read("AADS.log").stream().anyMatch(l -> l.contains("AUD_TEST-00001")));
    }

    @Test
    void messagesBelowTheConfiguredLevelAreNotWritten() throws Exception {
        Logger logger = LoggerManager.getLogger("com.jaltatia.cas.LevelCheck");
        // INFO and FINE are both below the configured WARN level, so only the third message is
        // written; both skipped messages contain "below-warn", which the last assertion searches
        // for.
        logger.info("info-below-warn");
        logger.fine("fine-below-warn");
        logger.warn("warn-at-warn");

        List<String> lines = read("AADS.log");
        assertTrue(lines.stream().anyMatch(l -> l.contains("warn-at-warn")), lines.toString());
        assertFalse(lines.stream().anyMatch(l -> l.contains("below-warn")), lines.toString());
    }

    @Test
    void alarmIsWrittenOncePerChangeOfState() throws Exception {
        Alarm alarm = new Alarm(DISK_ALARM_RAISE, DISK_ALARM_CLEAR);
        // Clearing an alarm that was never raised writes nothing, and the second raise writes
        // nothing either, which is why the alarm file ends with exactly two lines.
        alarm.clear("not raised yet");
        alarm.raise("disk 91%");
        alarm.raise("disk 92%");
        assertTrue(alarm.isAlarmRaised());
        // another instance for the same event, as a resource made for another request
        new Alarm(DISK_ALARM_RAISE, DISK_ALARM_CLEAR).clear("disk 40%");
        // The first instance reports cleared after a different instance cleared it, so the raised
        // state is shared by every alarm built for the same event codes.
        assertFalse(alarm.isAlarmRaised());

        List<String> lines = read("AADS_alarm.log");
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(0).contains("ERROR") && lines.get(0).contains("OP_TEST-00002 disk 91%"), lines.get(0));
        assertTrue(lines.get(1).contains("OP_TEST-00003 disk 40%"), lines.get(1));
    }

    /**
     * Gives an empty list for a file logging has not created yet, and drops blank lines so counts
     * cover log entries only.
     */
    private static List<String> read(String file) throws Exception {
        Path path = logDir.resolve(file);
        return Files.exists(path) ? Files.readAllLines(path, StandardCharsets.UTF_8).stream()
                .filter(l -> !l.isEmpty()).collect(Collectors.toList()) : List.of();
    }
}
