/*
 * Builds the Jersey application in one constructor. It first registers the JSON, multipart and
 * role features. Next, the CAS and LDAP resources register themselves through their static
 * registerWithApplication methods. Then come the ACS JSON provider and exception mappers, and the
 * binder, which also wires notifications. Last come the contacts, discovery, auto-configuration,
 * picture, user, repair, Spaces sync and web deployment classes and the CSRF feature. Because the
 * binder fetches Spring beans while it registers, this constructor needs AcsContext to be loaded
 * already.
 */
package com.jaltatia.acs.bootstrap;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.filter.RolesAllowedDynamicFeature;

import com.jaltatia.acs.bootstrap.AcsBinder;
import com.jaltatia.acs.common.AcsJsonProvider;
import com.jaltatia.acs.exceptions.JsonFormatExceptionMapper;
import com.jaltatia.acs.exceptions.ServiceExceptionMapper;
import com.jaltatia.acs.ldap.ACSLDAPSyncResource;
import com.jaltatia.acs.readiness.feature.AutoConfigServiceReadinessFilterFeature;
import com.jaltatia.acs.services.autocfg.rest.ws.provider.AutoCfgExceptionMapper;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.AgentConfigurationResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.AutoCfgResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.BulkImportResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.ConfigurationValuesResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.ConfigurationsResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.DefaultSettingsResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.DnsMappingResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.DynamicSettingsUploadResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.GlobalResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.GroupsResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.PhoneModelResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.PlatformResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.PublishCfgResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.SIPUserConfigurationResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.SettingsExceptionsResource;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.ViewPublishedSettingsResource;
import com.jaltatia.acs.services.contacts.rest.ws.resource.ContactResource;
import com.jaltatia.acs.services.discovery.rest.ws.filter.VersionsFilter;
import com.jaltatia.acs.services.discovery.rest.ws.provider.ResourceDiscoveryExceptionMapper;
import com.jaltatia.acs.services.discovery.rest.ws.resource.RootResource;
import com.jaltatia.acs.services.drs.core.ManualUsersRepairResource;
import com.jaltatia.acs.services.picture.rest.ws.provider.PictureExceptionMapper;
import com.jaltatia.acs.services.picture.rest.ws.provider.PictureJSONProvider;
import com.jaltatia.acs.services.picture.rest.ws.resource.PictureNginxResource;
import com.jaltatia.acs.services.picture.rest.ws.resource.PictureResource;
import com.jaltatia.acs.services.picture.rest.ws.resource.PictureSettingsResource;
import com.jaltatia.acs.services.userService.rest.ws.provider.UserPrefrencesProvider;
import com.jaltatia.acs.services.userService.rest.ws.resource.CheckUserResource;
import com.jaltatia.acs.services.userService.rest.ws.resource.UserServiceResource;
import com.jaltatia.acs.services.webdeployment.rest.ws.resource.AppcastItemsResource;
import com.jaltatia.acs.services.webdeployment.rest.ws.resource.FilesResource;
import com.jaltatia.acs.services.webdeployment.rest.ws.resource.WebdeploymentResource;
import com.jaltatia.acs.services.zangcfg.core.SpacesUserSyncResource;
import com.jaltatia.cas.certificate.revocation.service.resource.CertificateRevocationAuditResource;
import com.jaltatia.cas.certificate.revocation.service.resource.CertificateRevocationResource;
import com.jaltatia.cas.common.csrf.feature.CSRFFilterFeature;
import com.jaltatia.cas.performancemetrics.service.resources.PerformanceMetricsResource;
import com.jaltatia.cas.session.http.BrowserSessionMgmtResource;
import com.jaltatia.cas.tlsconfiguration.resources.TLSConfigurationResource;

/**
 * The web application's one Jersey application: registers every REST resource and provider of the
 * program, through the resources' own registerWithApplication(...) where they have one.
 */
public class AcsResourceConfig extends ResourceConfig {

    public AcsResourceConfig() {
        // Jackson's built-in exception mappers are left out, so JSON errors are left to the
        // mappers this application registers.
        register(JacksonFeature.withoutExceptionMappers());
        // Enables multipart request and response bodies for the resources that read or write them.
        register(MultiPartFeature.class);
        // Enforces @RolesAllowed, @PermitAll and @DenyAll on resource methods against the
        // request's SecurityContext.
        register(RolesAllowedDynamicFeature.class);
        // These resources register themselves, along with whatever they need, by calling back into
        // this config.
        CertificateRevocationResource.registerWithApplication(this);
        CertificateRevocationAuditResource.registerWithApplication(this);
        PerformanceMetricsResource.registerWithApplication(this);
        BrowserSessionMgmtResource.registerWithApplication(this);
        TLSConfigurationResource.registerWithApplication(this);
        ACSLDAPSyncResource.registerWithApplication(this);
        // Application-wide JSON provider and exception mappers, shared by the ACS resources below.
        register(AcsJsonProvider.class);
        register(ServiceExceptionMapper.class);
        register(JsonFormatExceptionMapper.class);
        // A new binder is created per config, but it binds the static overload controller, so
        // AcsBootStrap and the resources still see one instance. The binder also looks up Spring
        // beans here, at construction time.
        new AcsBinder().registerWith(this);
        // Registered as classes, so Jersey creates the resources itself, per request unless a
        // resource declares another scope.
        register(ContactResource.class);
        // Discovery: the root resource, the versions filter and their exception mapper.
        register(RootResource.class);
        register(VersionsFilter.class);
        register(ResourceDiscoveryExceptionMapper.class);
        // Auto-configuration: its exception mapper and readiness filter feature, followed by its
        // resources.
        register(AutoCfgExceptionMapper.class);
        register(AutoConfigServiceReadinessFilterFeature.class);
        register(AgentConfigurationResource.class);
        register(AutoCfgResource.class);
        register(BulkImportResource.class);
        register(ConfigurationValuesResource.class);
        register(ConfigurationsResource.class);
        register(DefaultSettingsResource.class);
        register(DnsMappingResource.class);
        register(DynamicSettingsUploadResource.class);
        register(GlobalResource.class);
        register(GroupsResource.class);
        register(PhoneModelResource.class);
        register(PlatformResource.class);
        register(PublishCfgResource.class);
        register(SIPUserConfigurationResource.class);
        register(SettingsExceptionsResource.class);
        register(ViewPublishedSettingsResource.class);
        // Picture service: its JSON provider and exception mapper are registered before its
        // resources.
        register(PictureJSONProvider.class);
        register(PictureExceptionMapper.class);
        register(PictureResource.class);
        register(PictureNginxResource.class);
        register(PictureSettingsResource.class);
        // User service: its preferences provider and its resources.
        register(UserPrefrencesProvider.class);
        register(UserServiceResource.class);
        register(CheckUserResource.class);
        // Repair of user records and Spaces user sync.
        register(ManualUsersRepairResource.class);
        register(SpacesUserSyncResource.class);
        // Web deployment resources; their file saver service is injected through the binder's
        // WebdeploymentBootStrap binding.
        register(WebdeploymentResource.class);
        register(FilesResource.class);
        register(AppcastItemsResource.class);
        // Registered as a feature class, so Jersey instantiates it and lets it configure the
        // application at startup.
        register(CSRFFilterFeature.class);
    }
}
