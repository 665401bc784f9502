/*
 * Answers a Jackson JsonProcessingException with a 400 reply whose code and type come from
 * ERROR_CE_400000035 and whose display text is a shortened, HTML-escaped form of the parser
 * message.
 */
package com.jaltatia.acs.exceptions;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.jersey.BaseJsonFormatExceptionMapper;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.StringEscapeUtils;

@Provider
public class JsonFormatExceptionMapper extends BaseJsonFormatExceptionMapper {

    private static final Logger LOGGER = LoggerManager.getLogger(JsonFormatExceptionMapper.class.getName());

    @Inject
    public JsonFormatExceptionMapper(final HttpHeaders headers) {
        super(headers);
    }

    @Override
    protected Response mapException(JsonProcessingException exception, Locale language, List<MediaType> requestMediaTypes) {
        String displayMessage = exception.getLocalizedMessage();
        if (!CommonUtils.isStringNullOrEmpty(displayMessage)) {
            displayMessage = displayMessage.split(":")[0];
            displayMessage = StringEscapeUtils.escapeHtml4(displayMessage);
        }
        final Locale locale = (language == null) ? Locale.ENGLISH : language;
        ErrorResponse error = new ErrorResponse(Error_CE.ERROR_CE_400000035.getErrorType(), displayMessage,
                Error_CE.ERROR_CE_400000035.getErrorCode(), null);
        return Response.status(Response.Status.BAD_REQUEST).language(locale).type("application/vnd.jaltatia.acs.error.v1+json").entity(error).build();
    }
}
