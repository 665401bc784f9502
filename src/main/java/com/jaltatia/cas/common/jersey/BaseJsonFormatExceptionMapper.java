package com.jaltatia.cas.common.jersey;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;
import java.util.Locale;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * The base class for an exception mapper implementation. The implementation class(es) map a thrown
 * JsonProcessingException to an exception JSON entity response.
 *
 */
@Provider
public abstract class BaseJsonFormatExceptionMapper implements ExceptionMapper<JsonProcessingException> {

    private HttpHeaders headers = null;

    /**
     * Constructor for the base class JsonExceptionMapper. The HttpHeaders instance is injected as a field.
     * 
     * @param h
     *            The HttpHeaders instance
     */
    public BaseJsonFormatExceptionMapper(HttpHeaders h) {
        this.headers = h;
    }

    /**
     * For an incoming response, gather the supported media types and preferred language from the injected Jersey
     * HttpHeaders, and invoke the abstract method to process the exception.
     * 
     * @see javax.ws.rs.ext.ExceptionMapper#toResponse(java.lang.Throwable)
     */
    @Override
    public Response toResponse(JsonProcessingException exception) {
        List<MediaType> requestMediaTypes = this.headers.getAcceptableMediaTypes();
        Locale language = this.headers.getLanguage();
        return mapException(exception, language, requestMediaTypes);
    }

    /**
     * Override this method to produce the desired exception JSON format response.
     * 
     * @param t
     *            The exception
     * @param language
     *            The locale language as described by the Accept-Language Http Request header.
     * @param mediaTypes
     *            The media types to support for this response.
     * @return The exception JSON format response
     */
    protected abstract Response mapException(JsonProcessingException t, Locale language, List<MediaType> mediaTypes);

}
