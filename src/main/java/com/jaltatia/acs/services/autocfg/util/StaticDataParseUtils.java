/*
 * Reads space-separated text with double quotes into ordered maps. parse keeps SET rows.
 * parseConditions also follows IF and GOTO rows that skip ahead to a "# label" row.
 * retrieveConditionsList gathers the values that IF rows test. parseUserFormat reads
 * comma-separated rows of three columns. Null or empty input gives an empty map.
 */
package com.jaltatia.acs.services.autocfg.util;

import au.com.bytecode.opencsv.CSVReader;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.google.common.base.Objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public final class StaticDataParseUtils {

    private static final Logger LOGGER = LoggerManager.getLogger(StaticDataParseUtils.class.getName());

    private static final String PARAM_PREFIX = "SET";
    /**
     * A row in parseUserFormat must have this many columns; other rows are logged and dropped.
     */
    public static final int GROUPS_COUNTER = 3;//number of column in CSV file
    private static final char SEPARATOR = ' ';
    private static final char QUOTE_CHAR = '"';
    private static final String CHARSET = "UTF-8";

    private StaticDataParseUtils() {

    }

    public static Map<String, String> parse(String rawData) throws IOException {
        if (rawData == null || rawData.isEmpty()) {
            return new LinkedHashMap<>();
        }
        return StaticDataParseUtils.parse(new StringReader(rawData));
    }

    public static Map<String, String> parse(InputStream stream) throws IOException {
        if (stream == null) {
            return new LinkedHashMap<>();
        }
        return StaticDataParseUtils.parse(new InputStreamReader(stream, CHARSET));
    }

    private static Map<String, String> parse(Reader inputReader) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        try (CSVReaderTrim reader = new CSVReaderTrim(inputReader, SEPARATOR, QUOTE_CHAR)) {
            String[] entry;
            // readNextNotEmpty skips blank fields left by repeated spaces. A kept field holding a
            // line break returns null and ends the parse early.
            while ((entry = reader.readNextNotEmpty()) != null) {
                // Only the first value for a name is kept: "SET a 1" then "SET a 2" gives {a=1}.
                // The value is null if the row had just two non-empty fields.
                if (PARAM_PREFIX.equalsIgnoreCase(entry[0])
                        && !result.containsKey(entry[1]) && !CommonUtils.isStringNullOrEmpty(entry[1])) {
                    result.put(entry[1], entry[2]);
                }
            }
        }
        return result;
    }

    public static Map<String, String> parseConditions(InputStream stream, Map<String, String> conditions)
            throws IOException {
        if (stream == null) {
            return new LinkedHashMap<>();
        }
        return parseConditions(new InputStreamReader(stream, CHARSET), conditions);
    }

    private static Map<String, String> parseConditions(Reader inputReader, Map<String, String> conditions)
            throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        try (CSVReaderTrim reader = new CSVReaderTrim(inputReader, SEPARATOR, QUOTE_CHAR)) {
            // While this is non-empty, lines are skipped until the row that carries this label.
            String label = "";
            String[] entry;
            while ((entry = reader.readNext()) != null) {
                if (!label.isEmpty()) {
                    // Only a two-field row "# label", matched without regard to case, ends the
                    // skip. IF, GOTO and SET rows before it are ignored, and a label that never
                    // appears skips the rest of the input.
                    if (entry.length == 2 && "#".equalsIgnoreCase(entry[0]) && label.equalsIgnoreCase(entry[1])) {
                        label = "";
                    }
                } else if (conditions != null && isCondition(entry)
                        && Objects.equal(conditions.get(entry[1]), entry[3])) {
                    label = entry[5];
                } else if (isUnconditionalJump(entry)) {
                    label = entry[1];
                } else if (entry.length > 2 && PARAM_PREFIX.equalsIgnoreCase(entry[0])
                        && !CommonUtils.isStringNullOrEmpty(entry[1])) {
                    result.put(entry[1], entry[2]);
                }
            }
        }
        return result;
    }

    public static Map<String, Collection<String>> retrieveConditionsList(InputStream stream) throws IOException {
        if (stream == null) {
            return new LinkedHashMap<>();
        }
        return retrieveConditionsList(new InputStreamReader(stream, CHARSET));
    }

    private static Map<String, Collection<String>> retrieveConditionsList(Reader inputReader) throws IOException {
        Map<String, Collection<String>> result = new LinkedHashMap<>();
        try (CSVReaderTrim reader = new CSVReaderTrim(inputReader, SEPARATOR, QUOTE_CHAR)) {
            String[] entry;
            while ((entry = reader.readNext()) != null) {
                // A LinkedHashSet drops repeated values and keeps first-seen order.
                if (isCondition(entry)) {
                    result.computeIfAbsent(entry[1], k -> new LinkedHashSet<>()).add(entry[3]);
                }
            }
        }
        return result;
    }

    /**
     * Matches exactly six fields shaped IF name SEQ value GOTO label, with keywords in any case.
     */
    private static boolean isCondition(String[] entry) {
        return entry.length == 6 && "IF".equalsIgnoreCase(entry[0])
                && "SEQ".equalsIgnoreCase(entry[2]) && "GOTO".equalsIgnoreCase(entry[4]);
    }

    private static boolean isUnconditionalJump(String[] entry) {
        return entry.length == 2 && "GOTO".equalsIgnoreCase(entry[0]);
    }

    public static Map<String, Map<String, String>> parseUserFormat(Reader inputReader) throws IOException {
        Map<String, Map<String, String>> result = new LinkedHashMap<>();
        try (CSVReader reader = new CSVReader(inputReader, ',', '"')) {
            String[] entry;
            while ((entry = reader.readNext()) != null) {
                if (entry.length == GROUPS_COUNTER) {
                    // Rows are grouped by first column, and a repeated first and second column
                    // keeps the last value: u1,k,a then u1,k,b gives {u1={k=b}}. Fields are not
                    // trimmed here.
                    result.computeIfAbsent(entry[0], user -> new LinkedHashMap<>()).put(entry[1],
                            entry[2]);
                } else {
                    LOGGER.logBuilderError("One of the entries in the data file has length ", entry.length,
                            ". It is not expected length. Expected length is 3.");
                }
            }
        }
        return result;
    }
}
