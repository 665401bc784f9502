/*
 * Marks a resource for the readiness check; runtime retention lets the feature read it by
 * reflection.
 */
package com.jaltatia.acs.readiness.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckIfAutoConfigServiceReady {
}
