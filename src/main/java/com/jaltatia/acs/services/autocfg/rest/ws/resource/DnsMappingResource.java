/*
 * Serves the split DNS mapping table over REST at admin/resources/configurations/dns. GET reads
 * the stored mapping through the split DNS DAO and converts it to a list of SplitDnsData with
 * AutoCfgUtils. POST validates the submitted list into a text report, and a non-empty report
 * rejects the whole request with 400. If the report is empty, POST converts the list back to map
 * form, saves it, writes an audit event and returns the table read back from the store. Four roles
 * may read, while POST is limited to ADMIN and SERVICEADMIN.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.SplitDnsData;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.validation.ValidatorUtil;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

/**
 * REST Web Service for AutoConfig DNS mapping table.
 * 
 */

@RolesAllowed(value = { "ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE" })
@Path("admin/resources/configurations/dns/")
public class DnsMappingResource {
    private static final Logger LOGGER = LoggerManager.getLogger(DnsMappingResource.class.getName());
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();

    // Injected by JAX-RS for each request; its principal is recorded in the audit event.
    @Context
    private SecurityContext securityContext;

    /**
     * Method handling HTTP GET requests. Returns list of
     * SplitDnsData from the DNS Mapping table.
     * 
     * @throws WSException
     */
    @GET
    @Produces({ "application/vnd.jaltatia.ads.configurations.dns.v1+json; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    public List<SplitDnsData> getDnsMappingData() throws WSException {
        LOGGER.logBuilderFinest("Received GET request.");

        try {
            // The DAO holds the data in map form, and AutoCfgUtils turns it into the list returned
            // to the client.
            return AutoCfgUtils.convertSplitDnsMapToSplitDnsDataList(AutoCfgServiceContext.getSplitDnsDAO().getSplitDNSData());
        } catch (CEException e) {
            LOGGER.logBuilderError("Exception occurred while trying to get DNS mapping data from the database: ", e, " ", e.getCause() != null ? e.getCause() : "");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }

    /**
     * Method handling HTTP POST requests. Stores split DNS data
     * in DNS Mapping table.
     * 
     * @param data
     *            The list containing updated SplitDnsData
     * @throws WSException
     */
    @RolesAllowed( value = { "ADMIN", "SERVICEADMIN" } )
    @POST
    @Consumes({ "application/vnd.jaltatia.ads.configurations.dns.v1+json; q=1.0", "application/json; q=0.9" })
    @Produces({ "application/vnd.jaltatia.ads.configurations.dns.v1+json; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    public List<SplitDnsData> saveDnsMappingData(List<SplitDnsData> data) throws WSException {
        LOGGER.logBuilderFinest("Received updated DNS mapping data ");

        // validate only appends to this builder, so an empty builder afterwards means the list
        // passed every check.
        StringBuilder report = new StringBuilder();
        validate(data, report);
        if (report.length() > 0) {
            LOGGER.logBuilderError("Failed to save DNS mapping data.", System.lineSeparator(), report.toString());
            // The full validation report is sent in the error detail, so the client sees every
            // rule the list broke in one response.
            throw new WSException(Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_2000001,
                    "Failed to save DNS mapping data." + System.lineSeparator() + report.toString());
        }

        try {
            // The validated list is converted back to map form before the save.
            AutoCfgServiceContext.getSplitDnsDAO().saveSplitDNSData(AutoCfgUtils.convertSplitDnsDataListToSplitDnsMap(data));
            
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_DNS_MAPPING_UPDATE, SecurityUtils.getPrincipal(securityContext), data, null, null, null, null));
            
            // The response is read back from the store after saving, so it shows what was stored,
            // not an echo of the request.
            return AutoCfgUtils.convertSplitDnsMapToSplitDnsDataList(AutoCfgServiceContext.getSplitDnsDAO().getSplitDNSData());
        } catch (CEException e) {
            LOGGER.logBuilderError("Exception occurred while trying to save split DNS data into the database.", e, " ", e.getCause() != null ? e.getCause() : "");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }

    // Collects every rule violation into the report rather than stopping at the first, and skips
    // entries whose IP is null or empty.
    private void validate(List<SplitDnsData> data, StringBuilder report) {
        // An entry with a blank IP is dropped entirely, so its FQDN is never checked either.
        List<SplitDnsData> notEmptyElements = data.stream().filter(record -> !CommonUtils.isStringNullOrEmpty(record.getIp())).collect(Collectors.toList());
        if (!CommonUtils.isCollectionNullOrEmpty(notEmptyElements)) {
            List<String> addresses = notEmptyElements.stream().map(SplitDnsData::getIp).collect(Collectors.toList());
            String repeatedAddresses = addresses.stream()
                    .filter(ip -> Collections.frequency(addresses, ip) > 1)
                    .sorted()
                    .distinct()
                    .collect(Collectors.joining(", "));

            // This list is neither sorted nor deduplicated, so an invalid IP that appears twice is
            // listed twice in request order.
            String invalidIPs = addresses.stream()
                    .filter(ip -> !ValidatorUtil.isValidIP(ip))
                    .collect(Collectors.joining(", "));

            // An empty FQDN passes; only non-empty ones are checked against the FQDN pattern.
            String invalidFQDNs = notEmptyElements.stream()
                    .map(SplitDnsData::getFqdn)
                    .filter(fqdn -> !CommonUtils.isStringNullOrEmpty(fqdn) && !ValidatorUtil.isValidFQDN(fqdn))
                    .sorted()
                    .distinct()
                    .collect(Collectors.joining(", "));

            // Sections always appear in the same order (duplicates, invalid IPs, invalid FQDNs),
            // and each one ends with a line separator.
            if (!CommonUtils.isStringNullOrEmpty(repeatedAddresses)) {
                report.append("Following IP addresses are duplicated (IP addresses have to be unique): ");
                report.append(repeatedAddresses);
                report.append(System.lineSeparator());
            }

            if (!CommonUtils.isStringNullOrEmpty(invalidIPs)) {
                report.append("Following IP addresses are invalid (do not match IP address pattern): ");
                report.append(invalidIPs);
                report.append(System.lineSeparator());
            }

            if (!CommonUtils.isStringNullOrEmpty(invalidFQDNs)) {
                report.append("Following FQDNs are invalid (do not match FQDN address pattern): ");
                report.append(invalidFQDNs);
                report.append(System.lineSeparator());
            }

        } else {
            // An empty list, or one where every IP is blank, is rejected as having nothing to
            // save.
            report.append("Nothing to save.");
        }

    }
}
