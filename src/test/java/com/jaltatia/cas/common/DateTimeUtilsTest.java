package com.jaltatia.cas.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

/**
 * Checks getDateWithZulu: the compact form ending in Z and the same time with a fractional part
 * and a lowercase z give the same epoch milliseconds, while an ISO-style string with dashes,
 * colons and T throws ParseException.
 */
class DateTimeUtilsTest {

    @Test
    void readsGeneralizedTimeInUtcWithOrWithoutFraction() throws Exception {
        assertEquals(1706745599000L, DateTimeUtils.getDateWithZulu("20240131235959Z"));
        assertEquals(1706745599000L, DateTimeUtils.getDateWithZulu("20240131235959.0z"));
    }

    @Test
    void otherTextIsAParseException() {
        assertThrows(ParseException.class, () -> DateTimeUtils.getDateWithZulu("2024-01-31T23:59:59Z"));
    }
}
