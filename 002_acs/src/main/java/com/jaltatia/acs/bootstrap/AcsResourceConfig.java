package com.jaltatia.acs.bootstrap;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.filter.RolesAllowedDynamicFeature;

/**
 * The web application's one Jersey application: registers every REST resource and provider of the
 * program, through the resources' own registerWithApplication(...) where they have one.
 */
public class AcsResourceConfig extends ResourceConfig {

    public AcsResourceConfig() {
        register(JacksonFeature.class);
        register(MultiPartFeature.class);
        register(RolesAllowedDynamicFeature.class);
    }
}
