/*
 * Role-restricted REST endpoints for reading and saving the certificate revocation configuration
 * and for reading per-server status and the last audit record, all through the store held by
 * CertRevocationStoreHolder. Saving validates the request, writes it, then either asks the
 * revocation service to run an audit when checking is enabled or clears the server status table
 * when checking is disabled and no audit is in progress. Validation reports the failing field
 * through a static field, so the call to validate and the read of that field are done together
 * under the class lock.
 */
package com.jaltatia.cas.certificate.revocation.service.resource;

import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationService;
import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationServiceImpl;
import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.common.CertificateRevocationConfigValidation;
import com.jaltatia.cas.common.CertificateRevocationLastSyncStatus;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.common.dto.CertificateRevocationSyncDto;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.glassfish.jersey.server.ResourceConfig;

@RolesAllowed({"ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE", "SECURITYADMIN"})
@Path("/certificaterevocation")
public class CertificateRevocationResource {

	// These path strings match the literals in the annotations, but the annotations do not use
	// them, so changing a constant does not change the mapping.
	protected static final String CERTIFICATE_REVOCATION = "/certificaterevocation";
	protected static final String GET_CONFIG = "/getconfig";
	protected static final String SAVE_CONFIG = "/saveconfig";
	// Shared by all requests: validate writes it only on failure, and
	// saveCertificateRevocationConfig reads it under the class lock.
	private static String invalidField;
	protected static final String STATUS = "/status";
	protected static final String LAST_VERIFICATION_STATUS = "/lastverificationstatus";
	private static final Logger LOGGER = LoggerManager.getLogger(CertificateRevocationResource.class.getName());
	// Created directly for each resource instance, not injected.
	private CertificateRevocationService crService = new CertificateRevocationServiceImpl();

	/**
	 * Get Certificate Revocation Configuration details
	 */

	@GET
	@Path("/getconfig")
	public Response getCertificateRevocationConfiguration() {
		LOGGER.logBuilderFine("Getting certificate revocation configuration");
		// The empty DTO is replaced on success; on a store failure the client gets 500 with a
		// fixed message instead.
		CertificateRevocationConfigurationDto result = new CertificateRevocationConfigurationDto();
		try {
			result = getCertificateRevocationStore().getCertificateRevocationConfig();
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to get certificate revocation configuration: ", e);
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity("Exception while getting certificate revocation configuration").build();
		}
		return Response.ok(result).build();
	}

	/**
	 * Save Certificate Revocation Configuration details
	 * @param requestedCRConfig
	 */
	@POST
	@Path("/saveconfig")
	public Response saveCertificateRevocationConfig(CertificateRevocationConfigurationDto requestedCRConfig) {

		LOGGER.logBuilderFine("Updating certificate revocation configuration with " + requestedCRConfig);
		try {
			// Read before validation, so a store failure here returns 500 even for an invalid
			// request.
			CertificateRevocationConfigurationDto existingCRConfig = getExistingCRConfig();
			boolean valid;
			String missingField;
			// The lock covers both the write in validate and this read, so concurrent saves cannot
			// swap each other's field names.
			synchronized (CertificateRevocationResource.class) {
				valid = validate(requestedCRConfig);
				missingField = invalidField;
			}
			if (valid) {
				// The config is written before the follow-up action. A CommonDataStoreException
				// from that action reaches the outer catch and returns 500 even though the new
				// config is already stored. A ServerCommunicationException is only logged, and the
				// reply stays 200.
				getCertificateRevocationStore().updateCertificateRevocationConfig(requestedCRConfig);
				try {
					triggerCRAuditOrClearServerDBEntry(requestedCRConfig, existingCRConfig);
				} catch (ServerCommunicationException exception) {
					LOGGER.logException(exception, "Not able to trigger audit for certificate revocation or clear server entry", exception.getMessage());
				}
				return Response.ok().build();
			} else {
				// missingField holds the value that validate recorded for this request.
				LOGGER.logBuilderError(missingField + " cannot be null.");
				// The message says null even when the field is only empty.
				return Response.status(Status.BAD_REQUEST).entity(missingField + " cannot be null.").build();
			}

		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to save certificate revocation configuration: ", e.getMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity("Exception while savingcertificate revocation configuration").build();
		}
	}

	private void triggerCRAuditOrClearServerDBEntry(CertificateRevocationConfigurationDto requestedConfigDto, CertificateRevocationConfigurationDto existingConfigDto)
	        throws CommonDataStoreException, ServerCommunicationException {
		// When checking is enabled, an audit is always triggered; when it is disabled, the table
		// is cleared only if no audit is in progress, and otherwise nothing happens.
		if (requestedConfigDto.isRevocationCheckingEnabled()) {
			LOGGER.logBuilderFine("Change in CR configuration to 'BEST_EFFORT' or 'MANDATORY' found hence triggering audit");
			crService.triggerCertRevocationAudit();
		} else if (!isCertRevocAuditInProgress()) {
			LOGGER.logBuilderFine("Change in CR configuration to 'NONE' found and hence clearing server entry in DB");
			getCertificateRevocationStore().clearServerRevocationStatusTable();
		}
	}

	private CertificateRevocationConfigurationDto getExistingCRConfig() throws CommonDataStoreException {
		return getCertificateRevocationStore().getCertificateRevocationConfig();
	}

	@SuppressWarnings("unused")
	private boolean isRequestedValidationBestEffortOrMandatory(CertificateRevocationConfigurationDto configDto) {
		return configDto.getValidation().equalsIgnoreCase(CertificateRevocationConfigValidation.BEST_EFFORT.name())
		        || configDto.getValidation().equalsIgnoreCase(CertificateRevocationConfigValidation.MANDATORY.name());
	}

	private boolean isCertRevocAuditInProgress() throws CommonDataStoreException {
		// Case-insensitive comparison with the enum name of IN_PROGRESS, unlike the exact match in
		// the audit resource.
		return getCertificateRevocationStore().getSyncStatus().getLastSyncStatus().equalsIgnoreCase(CertificateRevocationLastSyncStatus.IN_PROGRESS.name());
	}

	// Checks run in order and stop at the first failure: a null DTO, then a null or empty
	// validation, then a null or empty method. For example, validation "MANDATORY" with method ""
	// sets invalidField to "Method" and gives a 400 reading "Method cannot be null.". A DTO with
	// both fields empty reports only Validation. Success leaves invalidField unchanged, so callers
	// must read it only after a false result and while holding the class lock.
	private static boolean validate(CertificateRevocationConfigurationDto configDto) {
		if (null == configDto) {
			invalidField = "Certificate Revocation Configuration";
			return false;
		}
		if (null == configDto.getValidation() || configDto.getValidation().isEmpty()) {
			invalidField = "Validation";
			return false;
		} else if (null == configDto.getMethod() || configDto.getMethod().isEmpty()) {
			invalidField = "Method";
			return false;
		}
		return true;
	}

	public static void registerWithApplication(ResourceConfig config) {
		// Only scans the package; unlike the audit resource, it binds nothing for injection.
		config.packages(new String[] { CertificateRevocationResource.class.getPackage().getName() });
	}

	public CertificateRevocationStore getCertificateRevocationStore() {
		return CertRevocationStoreHolder.getCertificateRevocationStore();
	}

	/**
	 * fetches all the available server status details from DB 
	 */

	@GET
	@Path("/status")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getCertificateRevocationStatus() {
		// Returns the store's server list as it is; on failure the 500 body includes the exception
		// message.
		List<CertificateRevocationServerDto> componentStatus = new ArrayList<>();
		try {
			componentStatus = getCertificateRevocationStore().getAllServers();
			return Response.ok(componentStatus).build();
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to get certificate revocation components status: ", e);
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity("Failed to get certificate revocation components status :" + e.getMessage()).build();
		}
	}

	/**
	 * Last Certification revocation audit details
	 */
	@GET
	@Path("/lastverificationstatus")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getLastVerificationStatus() {
		// Returns the store's last sync record; the initial empty DTO is discarded on success.
		CertificateRevocationSyncDto syncStatus = new CertificateRevocationSyncDto();
		try {
			syncStatus = getCertificateRevocationStore().getSyncStatus();
			return Response.ok(syncStatus).build();
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to get certificate revocation last verification status: ", e);
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity("Failed to get certificate revocation last verification status :" + e.getMessage()).build();
		}
	}

}
