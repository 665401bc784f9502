/*
 * Registers a Jackson-based JAX-RS JSON provider for the listed media types and hands out one
 * preconfigured ObjectMapper through ContextResolver.
 */
package com.jaltatia.acs.common;

import com.jaltatia.cas.common.json.CasObjectMapper;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;

import javax.ws.rs.Produces;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

/**
 * Mapping between java objects to json format using Jackson libs
 */
@Provider
@Produces({
    "application/json",
    JaltatiaMediaType.DIR_JSON_V1,
    JaltatiaMediaType.DIR_JSON_V1,
    JaltatiaMediaType.CONTACTS_JSON_V1,
    JaltatiaMediaType.CONTACTS_XML_V1,
    JaltatiaMediaType.ERROR_ACS_JSON_V1,
    JaltatiaMediaType.RESOURCES_JSON_V1,})
public class AcsJsonProvider extends JacksonJaxbJsonProvider implements ContextResolver<ObjectMapper> {

    private final ObjectMapper mapper;

    public AcsJsonProvider() {
        this.mapper = new CasObjectMapper();

        // Objects with no serializable properties are written as {} instead of raising an error.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Incoming JSON is read as the object itself, not expected inside a wrapper property.
        mapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, false);


    }

    /* (non-Javadoc)
     *
     * @see javax.ws.rs.ext.ContextResolver#getContext(java.lang.Class) */
    @Override
    public ObjectMapper getContext(Class<?> type) {

        // The type argument is ignored: every class gets this same instance, fully configured in
        // the constructor.
        return mapper;
    }
}
