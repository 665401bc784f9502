/*
 * Bean Validation constraint for fields, methods and parameters, kept at run time and checked by
 * ValidValuesValidator against the values list.
 */
package com.jaltatia.acs.validations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated text must be one of the given values; checked by {@link ValidValuesValidator}.
 */
@Documented
@Constraint(validatedBy = ValidValuesValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidValues {

    String message() default "value is not one of the allowed values";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Has no default, so every use of the annotation must list the allowed values.
    String[] values();

    // Defaults to false; how case is compared is decided by the validator.
    boolean caseSensitive() default false;
}
