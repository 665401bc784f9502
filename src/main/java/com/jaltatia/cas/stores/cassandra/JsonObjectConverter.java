/*
 * Turns objects into JSON text and back through one shared Jackson ObjectMapper, optionally
 * indented on write.
 */
package com.jaltatia.cas.stores.cassandra;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * Converts objects to and from the JSON text stored in text columns.
 */
public final class JsonObjectConverter {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonObjectConverter() {
    }

    public static String toJson(Object object, boolean prettyPrint) throws IOException {
        // writer().with(INDENT_OUTPUT) makes a new writer for this call only, so indenting never
        // changes the shared MAPPER's settings for other callers.
        return prettyPrint
                ? MAPPER.writer().with(SerializationFeature.INDENT_OUTPUT).writeValueAsString(object)
                : MAPPER.writeValueAsString(object);
    }

    public static <T> T fromJson(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }
}
