/*
 * Server-to-server JSON endpoint that starts a certificate revocation audit on a background thread
 * unless the stored sync status shows one already running. Each POST reads the last sync status
 * from the store, copies the request's flags onto the injected verification service, then picks a
 * status for the reply. registerWithApplication must be called first, so that the context's
 * verification service is bound and Jersey can inject it into the constructor, and so that this
 * package's resources are registered.
 */
package com.jaltatia.cas.certificate.revocation.service.resource;

import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationContext;
import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationVerificationService;
import com.jaltatia.cas.certificate.revocation.service.common.CertRevAuditInvokeRequest;
import com.jaltatia.cas.certificate.revocation.service.common.CertificateRevocationAuditResponse;
import com.jaltatia.cas.certificate.revocation.service.common.CertificateRevocationAuditStatus;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.CertificateRevocationSyncDto;
import com.jaltatia.cas.common.dto.CertificateRevocationSyncStatus;
import com.jaltatia.cas.directory.searchmanager.ThreadManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.server.ResourceConfig;

@RolesAllowed("SERVERTOSERVER")
@Path("/certificaterevocation/audit")
@Produces(MediaType.APPLICATION_JSON)
public class CertificateRevocationAuditResource {

	private static final Logger LOGGER = LoggerManager.getLogger(CertificateRevocationAuditResource.class.getName());
	private final CertificateRevocationVerificationService certificateRevocationVerificationService;
	/**
	 * Filled on each POST from the store; it is a field rather than a local, so when the lookup
	 * throws it keeps its previous value, which is null on a new instance.
	 */
	CertificateRevocationSyncDto sync;

	@Inject
	public CertificateRevocationAuditResource(CertificateRevocationVerificationService certificateRevocationVerificationService) {
		this.certificateRevocationVerificationService = certificateRevocationVerificationService;
	}

	@POST
	public Response runAudit(final CertRevAuditInvokeRequest auditInvokeRequest) {
		final CertificateRevocationAuditResponse response = new CertificateRevocationAuditResponse();
		try {
			sync = getCertificateRevocationStore().getSyncStatus();
		} catch (CommonDataStoreException exception) {
			LOGGER.logException(exception, new Object[] { "Exception while trying to get last sync status", exception });
		}
		// A missing sync record becomes an empty string, which leads to UNKNOWN below.
		final String synStatus = (sync != null) ? sync.getLastSyncStatus() : "";
		// The flags are pushed onto the service before the status check, so they are set even when
		// no audit is started.
		if (auditInvokeRequest.isConfigurationChanged()) {
			certificateRevocationVerificationService.setConfigurationChanged(true);
		}
		if (auditInvokeRequest.isNewlyAdded()) {
			certificateRevocationVerificationService.setNewlyAddedModified(true);
		}
		if (!CommonUtils.isStringNullOrEmpty(synStatus)) {
			// Case-sensitive match against the string form of IN_PROGRESS: that value gives
			// ALREADY_RUNNING, and any other non-empty value starts an audit.
			if (!synStatus.equals(CertificateRevocationSyncStatus.IN_PROGRESS.toString())) {
				LOGGER.finest("Certificate Revocation Audit triggered");
				// doVerify runs on a ThreadManager thread, so STARTED is set without waiting for
				// the audit; a later exception only sets FAILED on the shared response object.
				ThreadManager.getInstance().executeRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							certificateRevocationVerificationService.doVerify();
						} catch (Exception exception) {
							LOGGER.logException(exception, new Object[] { "Exception while trying to run Certificate Revocation Audit", exception });
							response.setStatus(CertificateRevocationAuditStatus.FAILED);
						}
					}
				});
				LOGGER.finest("Certificate Revocation Audit started");
				response.setStatus(CertificateRevocationAuditStatus.STARTED);
			} else {
				LOGGER.finest("Certificate Revocation Audit is already running");
				response.setStatus(CertificateRevocationAuditStatus.ALREADY_RUNNING);
			}
		} else {
			LOGGER.finest("Certificate Revocation Audit status is unknown");
			response.setStatus(CertificateRevocationAuditStatus.UNKNOWN);
		}
		// Every outcome, UNKNOWN included, is returned as 200 OK with the status in the body.
		return Response.ok(response).build();
	}

	public static void registerWithApplication(ResourceConfig config) {
		config.register(new AbstractBinder() {
			protected void configure() {
				bind(CertificateRevocationContext.getCertificateRevocationVerificationService()).to(CertificateRevocationVerificationService.class);
			}
		});

		// The package scan also registers CertificateRevocationResource, which lives in the same
		// package.
		config.packages(new String[] { CertificateRevocationAuditResource.class.getPackage().getName() });
	}

	/**
	 * Looks the store up from the holder on every call instead of caching it.
	 */
	public CertificateRevocationStore getCertificateRevocationStore() {
		return CertRevocationStoreHolder.getCertificateRevocationStore();
	}

}
