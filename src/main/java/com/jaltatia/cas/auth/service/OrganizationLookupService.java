package com.jaltatia.cas.auth.service;

import com.calmelio.icm.xmlapi.extensions.bindings.OrganizationType;

/**
 * Looks up an iView organization (tenant) by its member id.
 */
public interface OrganizationLookupService {

    /**
     * @return the organization, or null when none has that id
     */
    OrganizationType getOrganizationByID(String memberId);
}
