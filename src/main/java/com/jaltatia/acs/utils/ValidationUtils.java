package com.jaltatia.acs.utils;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Utility class that holds common Validation utilities
 *
 *
 */
public final class ValidationUtils {

    /** Logger object */
    private static final Logger LOGGER = LoggerManager.getLogger(ValidationUtils.class.getName());

    /** The validator */
    private static Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * default private constructor to prevent instantiation
     */
    private ValidationUtils() {
        // Do nothing.
    }

    /**
     * Validate method that validates the passed object
     *
     * @param object An object that is annotated with Validation annotations
     * @return A string containing validation error(s), or null if there are none
     */
    public static <T> String validate(T object) {
        // The prefix is only returned when at least one violation exists.
        StringBuffer result = new StringBuffer("Validation Failure: ");
        Set<ConstraintViolation<T>> constraintViolations = validator.validate(object);
        // A null or empty violation set returns null, so callers test for null rather than for an
        // empty message.
        if ((constraintViolations != null) && (constraintViolations.size() > 0)) {
            for (ConstraintViolation<T> violation : constraintViolations) {
                // Each violation goes on its own line as value, property path and message. A null
                // invalid value is appended as the text "null".
                result.append("\n Invalid Value '").append(violation.getInvalidValue());
                result.append("' provided for property '").append(violation.getPropertyPath());
                result.append("'. [").append(violation.getMessage()).append("]");
            }
        } else {
            return null;
        }
        return result.toString();
    }

    /**
     * Validate method that validates the passed object and throws an WSException if there are any validations errors
     *
     * @param object An object that is annotated with Validation annotations
     * @throws WSException WSException object is thrown
     */
    public static <T> void validateWSRequest(T object) throws WSException {
        String validationResult = validate(object);
        if (validationResult != null) {
            // All violations travel together in one WSException. It is logged here before being
            // thrown.
            WSException e = new WSException(Error_CE.ERROR_CE_2000001, validationResult);
            LOGGER.error(e.toString(), e);
            throw e;
        }
    }
}
