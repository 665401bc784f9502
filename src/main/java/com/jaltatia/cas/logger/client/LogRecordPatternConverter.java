/*
 * Reads the LogRecordJDO a CommonLogger sent as its ObjectMessage parameter, or a copy of this
 * process's instance record otherwise. From it, format writes host, product type and process id,
 * then the event time's zone offset and year. The event time is converted in the record's time
 * zone, or the JVM default when the record has none.
 */
package com.jaltatia.cas.logger.client;

import com.jaltatia.cas.logger.helper.LogRecordJDO;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;
import org.apache.logging.log4j.core.pattern.PatternConverter;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.ObjectMessage;

/**
 * Pattern converter %casRecord: writes the process part of a common log format line from the
 * LogRecordJDO a CommonLogger sent, as "host product[pid]: +hh:mm yyyy". A message that carries
 * no record uses the record of this process instance. Missing values are written as "-".
 */
@Plugin(name = "LogRecordPatternConverter", category = PatternConverter.CATEGORY)
@ConverterKeys({"casRecord"})
public final class LogRecordPatternConverter extends LogEventPatternConverter {

    // Lower-case "xxx" writes the offset with a colon and writes zero as "+00:00", not "Z"; "yyyy"
    // adds the year.
    private static final DateTimeFormatter OFFSET_YEAR = DateTimeFormatter.ofPattern("xxx yyyy");

    private LogRecordPatternConverter() {
        super("casRecord", "casRecord");
    }

    // log4j calls this factory for the casRecord key; the options are ignored and each call
    // returns a new converter.
    public static LogRecordPatternConverter newInstance(final String[] options) {
        return new LogRecordPatternConverter();
    }

    @Override
    public void format(LogEvent event, StringBuilder toAppendTo) {
        Message message = event.getMessage();
        LogRecordJDO record = null;
        // Only a message that is an ObjectMessage carrying a LogRecordJDO supplies its own record;
        // plain text messages fall through.
        if (message instanceof ObjectMessage && ((ObjectMessage) message).getParameter() instanceof LogRecordJDO) {
            record = (LogRecordJDO) ((ObjectMessage) message).getParameter();
        } else {
            // A null key gives a copy of the instance record, so this format never changes the
            // stored record.
            record = CommonLogManager.getLogRecordJDO(null);
        }
        TimeZone timeZone = record.getTimeZone() == null ? TimeZone.getDefault() : record.getTimeZone();
        // Example: host "app1", no product type, process id "4242", zone UTC gives "app1 -[4242]:
        // +00:00 " followed by the year.
        toAppendTo.append(valueOrNil(record.getHostname())).append(' ')
                .append(valueOrNil(record.getLogProductType()))
                .append('[').append(valueOrNil(record.getProcessId())).append("]: ")
                .append(OFFSET_YEAR.format(ZonedDateTime.ofInstant(
                        Instant.ofEpochMilli(event.getTimeMillis()), timeZone.toZoneId())));
    }

    // Empty and null both become "-", so every field of the line takes at least one character.
    private static String valueOrNil(String value) {
        return value == null || value.isEmpty() ? "-" : value;
    }
}
