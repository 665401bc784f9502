/*
 * Attaches the readiness check to resources that ask for it. For each resource method that the
 * JAX-RS runtime passes to configure, AutoConfigServiceReadinessFilter is registered only when the
 * resource class carries CheckIfAutoConfigServiceReady, so unmarked resources run without the
 * filter.
 */
package com.jaltatia.acs.readiness.feature;

import com.jaltatia.acs.readiness.filter.AutoConfigServiceReadinessFilter;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import javax.ws.rs.container.DynamicFeature;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.FeatureContext;

public class AutoConfigServiceReadinessFilterFeature implements DynamicFeature {
    private static final Logger LOGGER = LoggerManager.getLogger(AutoConfigServiceReadinessFilterFeature.class
            .getName());

    @Override
    public void configure(ResourceInfo resourceInfo, FeatureContext featureContext) {
        LOGGER.finest("Going to check for auto config readiness annotation ");
        // Only the class is inspected here, so an annotation placed on a single method alone does
        // not register the filter.
        if (resourceInfo.getResourceClass().isAnnotationPresent(CheckIfAutoConfigServiceReady.class)) {
            // resource has our custom annotation present so add my filter
            featureContext.register(AutoConfigServiceReadinessFilter.class);
            LOGGER.finest("Auto Config Service Readiness filter registration done");
        }
    }
}
