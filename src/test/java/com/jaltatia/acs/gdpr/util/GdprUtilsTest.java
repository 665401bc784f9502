package com.jaltatia.acs.gdpr.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The age check of the log encryption audit, which reads the date of a log's first line.
 */
class GdprUtilsTest {

    @Test
    void aLineDatedWithoutYearLaterInTheYearThanTodayIsFromLastYear() throws Exception {
        String date = LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("MMM dd HH:mm:ss", Locale.ENGLISH));

        assertTrue(GdprUtils.isTimeDifferenceOutsideRange(date + " ldap slapd[1]: daemon: shutdown requested",
                "openldap.log.1", TimeUnit.DAYS.toMillis(30)));
    }
}
