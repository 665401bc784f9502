package com.jaltatia.acs.bootstrap;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.filter.RolesAllowedDynamicFeature;

import com.jaltatia.acs.common.AcsJsonProvider;
import com.jaltatia.acs.exceptions.JsonFormatExceptionMapper;
import com.jaltatia.acs.exceptions.ServiceExceptionMapper;
import com.jaltatia.acs.ldap.ACSLDAPSyncResource;
import com.jaltatia.acs.services.autocfg.rest.ws.provider.AutoCfgExceptionMapper;
import com.jaltatia.acs.services.discovery.rest.ws.provider.ResourceDiscoveryExceptionMapper;
import com.jaltatia.cas.certificate.revocation.service.resource.CertificateRevocationAuditResource;
import com.jaltatia.cas.certificate.revocation.service.resource.CertificateRevocationResource;
import com.jaltatia.cas.performancemetrics.service.resources.PerformanceMetricsResource;
import com.jaltatia.cas.session.http.BrowserSessionMgmtResource;
import com.jaltatia.cas.tlsconfiguration.resources.TLSConfigurationResource;

/**
 * The web application's one Jersey application: registers every REST resource and provider of the
 * program, through the resources' own registerWithApplication(...) where they have one.
 */
public class AcsResourceConfig extends ResourceConfig {

    public AcsResourceConfig() {
        register(JacksonFeature.class);
        register(MultiPartFeature.class);
        register(RolesAllowedDynamicFeature.class);
        CertificateRevocationResource.registerWithApplication(this);
        CertificateRevocationAuditResource.registerWithApplication(this);
        PerformanceMetricsResource.registerWithApplication(this);
        BrowserSessionMgmtResource.registerWithApplication(this);
        TLSConfigurationResource.registerWithApplication(this);
        ACSLDAPSyncResource.registerWithApplication(this);
        register(AcsJsonProvider.class);
        register(ServiceExceptionMapper.class);
        register(JsonFormatExceptionMapper.class);
        register(ResourceDiscoveryExceptionMapper.class);
        register(AutoCfgExceptionMapper.class);
    }
}
