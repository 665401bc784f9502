package com.jaltatia.cas.common;

import java.text.ParseException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;

/**
 * Date and time formats used in feeds and directory entries.
 */
public final class DateTimeUtils {

    /**
     * Directory generalized time in UTC, with optional fraction, e.g. 20240131235959.0Z.
     */
    private static final DateTimeFormatter GENERALIZED_TIME_ZULU = new DateTimeFormatterBuilder()
            .appendPattern("yyyyMMddHHmmss")
            .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
            .appendLiteral('Z')
            .toFormatter()
            .withZone(ZoneOffset.UTC);

    private DateTimeUtils() {
    }

    /**
     * @return the current time in UTC in the RFC 1123 form of feed dates,
     *         e.g. "Wed, 9 Jan 2013 12:00:00 GMT"
     */
    public static String getUtcDateTimeAsString() {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
    }

    /**
     * @param dateTime a generalized time ending in Z (either case), e.g. 20240131235959Z
     * @return the time in milliseconds since the epoch
     * @throws ParseException when the value is not such a time
     */
    public static long getDateWithZulu(String dateTime) throws ParseException {
        try {
            return ZonedDateTime.parse(dateTime.toUpperCase(), GENERALIZED_TIME_ZULU).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            throw new ParseException(e.getMessage(), e.getErrorIndex());
        }
    }
}
