package com.jaltatia.acs.services.discovery.rest.ws.object;

import com.jaltatia.acs.services.discovery.rest.ws.resource.RootResource;
import com.jaltatia.cas.common.dto.JaltatiaRequestTimeout;
import com.jaltatia.cas.common.dto.SessionManagementReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Discovery response body. Capabilities are derived from the keys of the resources map, not set
 * directly.
 */
public class ResourceDiscoveryEntity {
    /* Capabilities like: contacts or availability or callcontrol
    this is taken from resources map
     */
    private final List<String> capabilities = new ArrayList<String>();

    /**
     * Final list with no setter; callers fill it through the getter.
     */
    private final List<String> contactSearchCapabilities = new ArrayList<String>();

    private JaltatiaRequestTimeout jaltatiaRequestTimeout;

    private ResourceDiscoveryLimits limits;

    /**
     * Starts as an empty string, not null, so it is always serialized.
     */
    private String self = "";

    private Map<String, Object> resources;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean photoUploadEnabled;

    private SessionManagementReference sessionManagement;

    /**
     * Left out of JSON. It is set only by the constructor and stays null when the no-arg
     * constructor is used.
     */
    @JsonIgnore
    private RootResource.AcsResourcesVersion version;

    public ResourceDiscoveryEntity() {
    }

    public ResourceDiscoveryEntity(RootResource.AcsResourcesVersion version) {
        this.version = version;
    }

    /**
     * @return the jaltatiaRequestTimeout
     */
    public JaltatiaRequestTimeout getJaltatiaRequestTimeout() {
        return jaltatiaRequestTimeout;
    }

    /**
     * @param jaltatiaRequestTimeout
     *            the jaltatiaRequestTimeout to set
     */
    public void setJaltatiaRequestTimeout(JaltatiaRequestTimeout jaltatiaRequestTimeout) {
        this.jaltatiaRequestTimeout = jaltatiaRequestTimeout;
    }

    /**
     * @return the capabilities
     */
    public List<String> getCapabilities() {
        // Returns the live list; changes made by callers show up in the entity, and the next
        // setResources overwrites them.
        return capabilities;
    }

    /**
     * Replaces the capabilities with the keys of the resources map.
     */
    private void setCapabilities(Map<String, Object> resources) {
        // Cleared first so the list mirrors only the latest map, in that map's key iteration
        // order. A null map throws NullPointerException here with the list already emptied.
        capabilities.clear();
        capabilities.addAll(resources.keySet());
    }

    /**
     * @return the contactSearchCapabilities
     */
    public List<String> getContactSearchCapabilities() {
        return contactSearchCapabilities;
    }

    /**
     * @return the limits
     */
    public ResourceDiscoveryLimits getLimits() {
        return limits;
    }

    /**
     * @param limits
     *            the limits to set
     */
    public void setLimits(ResourceDiscoveryLimits limits) {
        this.limits = limits;
    }

    /**
     * @return the self
     */
    public String getSelf() {
        return self;
    }

    /**
     * @param self
     *            the self to set
     */
    public void setSelf(String self) {
        this.self = self;
    }

    /**
     * @return the resources
     */
    public Map<String, Object> getResources() {
        return resources;
    }

    /**
     * @param resources
     *      the resources to set
     */
    public void setResources(Map<String, Object> resources) {
        // The field is assigned before capabilities are rebuilt, so it keeps the new map even if
        // rebuilding fails.
        this.resources = resources;
        setCapabilities(resources);
    }

    /**
     * @return the sessionManagement
     */
    public SessionManagementReference getSessionManagement() {
        return sessionManagement;
    }

    /**
     * @param sessionManagement
     *            the sessionManagement to set
     */
    public void setSessionManagement(SessionManagementReference sessionManagement) {
        this.sessionManagement = sessionManagement;
    }

    /**
     * @return the photoUploadEnabled
     */
    public Boolean getPhotoUploadEnabled() {
        return photoUploadEnabled;
    }

    /**
     * @param photoUploadEnabled
     *            the photoUploadEnabled to set
     */
    public void setPhotoUploadEnabled(boolean photoUploadEnabled) {
        // A primitive argument means that once this is called the field is never null and is
        // serialized; left unset it stays null and is omitted.
        this.photoUploadEnabled = photoUploadEnabled;
    }

    public RootResource.AcsResourcesVersion getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "ResourceDiscoveryEntity [jaltatiaRequestTimeout=" + jaltatiaRequestTimeout + ", capabilities=" + capabilities
                + ", contactSearchCapabilities=" + contactSearchCapabilities + ", limits=" + limits + ", self=" + self
                + ", resources=" + resources + ", photoUploadEnabled=" + photoUploadEnabled + ", sessionManagement="
                + sessionManagement + ", version=" + version + "]";
    }

}
