package com.jaltatia.acs.services.zangcfg.util;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.SpacesConfLicenseServiceType;
import com.jaltatia.acs.messages.ZangConfCompanyData;
import com.jaltatia.acs.messages.ZangConfCompanyDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Helpers for the Spaces company data.
 */
public final class SpacesManagementUtils {

    private SpacesManagementUtils() {
    }

    /**
     * @return the company's licence of the given service type, if it has one
     */
    public static Optional<SpacesConfLicenseServiceType> getLicenseServiceTypeInfo(
            List<SpacesConfLicenseServiceType> licenseServiceTypes, String serviceType) {
        if (licenseServiceTypes == null || serviceType == null) {
            return Optional.empty();
        }
        return licenseServiceTypes.stream().filter(t -> serviceType.equals(t.getServiceType())).findFirst();
    }

    /**
     * @return the domains of the company
     * @throws CEException
     *             when there is no company data
     */
    public static List<String> getZangConfCompanyDomains(ZangConfCompanyData companyData) throws CEException {
        if (companyData == null) {
            throw new CEException(Error_CE.ERROR_CE_6000010, "No company data received from Spaces");
        }
        List<String> domains = new ArrayList<>();
        for (ZangConfCompanyDomain domain : companyData.getDomains()) {
            domains.add(domain.getDomain());
        }
        return domains;
    }
}
