/*
 * Checks a String against the allowed values of a ValidValues annotation. initialize copies the
 * values and the case flag before isValid runs. isValid accepts null or any input when no values
 * are listed; otherwise it needs a match, exact or ignoring case.
 */
package com.jaltatia.acs.validations;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 
 * Implementation class for the @ValidValues annotation.
 * 
 * 
 */
public class ValidValuesValidator implements
        ConstraintValidator<ValidValues, String> {

    /** The allowed values */
    private String values[];

    /** Case sensitive check or not */
    private boolean caseSensitive = false;

    /** {@inheritDoc} */
    @Override
    public void initialize(ValidValues constraintAnnotation) {
        this.values = constraintAnnotation.values();
        this.caseSensitive = constraintAnnotation.caseSensitive();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isValid(String object,
            ConstraintValidatorContext constraintContext) {
        if (object == null)
            return true;
        if (values == null || values.length == 0)
            return true;

        for (String value : values) {
            if (caseSensitive) {
                if (value.equals(object))
                    return true;
            } else {
                if (value.equalsIgnoreCase(object))
                    return true;
            }
        }

        // For example, values {"A","B"} without case sensitivity accept "a" but reject "c".
        return false;
    }
}
