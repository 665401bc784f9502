package com.jaltatia.cas.common.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * Converts objects to JSON text and back, through one shared CasObjectMapper.
 */
public class PojoMapper {

    private static final ObjectMapper MAPPER = new CasObjectMapper();

    protected PojoMapper() {
    }

    public static String toJson(Object pojo, boolean prettyPrint) throws IOException {
        if (prettyPrint) {
            return MAPPER.writer(SerializationFeature.INDENT_OUTPUT).writeValueAsString(pojo);
        }
        return MAPPER.writeValueAsString(pojo);
    }

    /**
     * @return the object, or null for null text (a column that was never set)
     */
    public static <T> T fromJson(String json, Class<T> pojoClass) throws IOException {
        return json == null ? null : MAPPER.readValue(json, pojoClass);
    }

    /**
     * @return the object, or null for null text
     */
    public static <T> T fromJson(String json, TypeReference<T> typeReference) throws IOException {
        return json == null ? null : MAPPER.readValue(json, typeReference);
    }
}
