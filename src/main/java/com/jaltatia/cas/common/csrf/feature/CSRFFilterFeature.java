/*
 * Registers the CSRF validator filter only for resources whose class or method carries
 * ValidateCSRFToken, so unannotated endpoints are never filtered.
 */
package com.jaltatia.cas.common.csrf.feature;

import com.jaltatia.cas.common.csrf.filter.CSRFTokenValidatorFilter;
import com.jaltatia.cas.common.csrf.filter.ValidateCSRFToken;

import javax.ws.rs.container.DynamicFeature;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.FeatureContext;

/**
 * CSRFFilter feature class to register with the jersey resourceconfig 
 * 
 */
public class CSRFFilterFeature implements DynamicFeature {

    @Override
    public void configure(ResourceInfo resourceInfo, FeatureContext context) {
        // The method null check covers resources where no method is resolved; only the class
        // annotation is then consulted.
        if (resourceInfo.getResourceClass().isAnnotationPresent(ValidateCSRFToken.class)
                || (resourceInfo.getResourceMethod() != null
                        && resourceInfo.getResourceMethod().isAnnotationPresent(ValidateCSRFToken.class))) {
            context.register(CSRFTokenValidatorFilter.class);
        }
    }

}
