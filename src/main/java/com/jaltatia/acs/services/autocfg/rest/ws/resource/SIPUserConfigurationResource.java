/*
 * Exposes admin REST operations on SIP user configurations: bulk save by POST, listing all by GET,
 * fetching one by handle under getConfig, and bulk delete by DELETE. Every operation delegates
 * storage to the SIP user configuration DAO obtained from AutoCfgServiceContext, and the resource
 * keeps no state of its own. Empty input is rejected with 400 before the DAO is touched. Bulk save
 * and delete return a split of successful handles and failure details, and both map it into a
 * SIPUserConfigurationResponse with status 200 even when some entries failed. Read failures from
 * the data store become 500 responses with the original exception attached.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.datalayer.common.FailedSipUserConfigDetails;
import com.jaltatia.acs.datalayer.common.SIPUserConfig;
import com.jaltatia.acs.datalayer.common.SIPUsersConfigsOPDetails;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.SIPUserConfigurationRequest;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.SIPUserConfigurationResponse;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.log4j.Logger;

@RolesAllowed({ "ADMIN", "SERVICEADMIN" })
@Path("admin/resources/configurations/sipusers")
@Consumes("application/vnd.jaltatia.ads.sipusers.v1+json")
@Produces({ "application/vnd.jaltatia.ads.sipusers.v1+json", "application/vnd.jaltatia.acs.error.v1+json" })
public class SIPUserConfigurationResource {

    private static final Logger LOGGER = Logger.getLogger(SIPUserConfigurationResource.class);

    // This is the name of the query parameter that carries the handle for the getConfig lookup.
    public static final String SIP_HANDLE = "sipHandle";
    
	@POST
	public Response addSIPUsersConfigurations(@Context SecurityContext securityContext,
			SIPUserConfigurationRequest sipUserConfigurationRequest) throws WSException {
		
		LOGGER.debug("addSIPUsersConfigurations method started");

		long startTime = System.currentTimeMillis();

		// A missing body and a body with a null or empty list are both rejected with the same 400
		// error, before any timing or DAO work.
		if (sipUserConfigurationRequest == null
				|| CommonUtils.isCollectionNullOrEmpty(sipUserConfigurationRequest.getSipUserList())) {
			throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000051,
					"SIP Users List cannot be empty.");
		}

		List<SIPUserConfig> sipUserConfigList = sipUserConfigurationRequest.getSipUserList();

		LOGGER.debug("SIP Users Configs list size: " + sipUserConfigList.size());

		// The returned details split the request into saved handles and failure details, so a
		// single call can partly succeed.
		SIPUsersConfigsOPDetails sipUsersConfigsOpDetails = AutoCfgServiceContext.getSipUserCfgDAO()
				.saveSIPUsersConfigs(sipUserConfigList);

		List<FailedSipUserConfigDetails> failedSipUsers = sipUsersConfigsOpDetails.getFailureDetails();
		List<String> savedSIPUsers = sipUsersConfigsOpDetails.getSuccessDetails();

		// The elapsed time is in milliseconds and covers the list access and the DAO save, not
		// response building.
		long totalTime = System.currentTimeMillis() - startTime;
		LOGGER.info("Total time taken for saving sip users config: " + totalTime);

		// Failure details are added to the response only when present; otherwise the
		// single-argument constructor is used. The body therefore differs between full and partial
		// success while the status stays 200.
		if (!CommonUtils.isCollectionNullOrEmpty(failedSipUsers)) {
			return Response.ok(new SIPUserConfigurationResponse(savedSIPUsers, failedSipUsers)).build();
		} else {
			return Response.ok(new SIPUserConfigurationResponse(savedSIPUsers)).build();
		}
	}

	@GET
	public Response getSIPUsersConfigurations(@Context SecurityContext securityContext) throws WSException {

		LOGGER.debug("getSIPUsersConfigurations method started");

		List<SIPUserConfig> sipUserConfigList;

		try {
			// A CommonDataStoreException is wrapped, with its message and cause, into a 500 with
			// code Error_CE_9001; other exceptions are not caught here.
			sipUserConfigList = AutoCfgServiceContext.getSipUserCfgDAO().getSIPUsersConfigsList();
		} catch (CommonDataStoreException e) {
			throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9001, e.getMessage(), e);
		}

		LOGGER.info("Successfully got SIP configurations: " + sipUserConfigList.size());

		return Response.ok(sipUserConfigList).build();
	}

	@Path("getConfig")
	@GET
	public Response getSIPUserConfigurations(@Context SecurityContext securityContext,
			@QueryParam(SIP_HANDLE) String handle) throws WSException {

		LOGGER.debug("getSIPUserConfigurations method started for handle " + handle);

		if (CommonUtils.isStringNullOrEmpty(handle)) {
			throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000053,
					"SIP Handle should not be null or empty");
		}

		SIPUserConfig sipUserConfig;

		try {
			sipUserConfig = AutoCfgServiceContext.getSipUserCfgDAO().getSIPUserConfigByHandle(handle);
		} catch (CommonDataStoreException e) {
			throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9001, e.getMessage(), e);
		}

		// A missing configuration is not an error: the caller gets 200 with a plain text message
		// instead of a SIPUserConfig entity, so clients must tell the two bodies apart.
		if (sipUserConfig == null) {
			LOGGER.info("No SIP configurations present for user: " + handle);
			return Response.ok().entity("No SIP configurations present for user: " + handle).build();
		}

		LOGGER.info("Successfully got SIP configurations for user: " + handle);
		
		return Response.ok().entity(sipUserConfig).build();
	}

	@DELETE
	public Response deleteSIPUsersConfigurations(@Context SecurityContext securityContext, List<String> handles)
			throws WSException {

		LOGGER.debug("deleteSIPUsersConfigurations method started");

		// Null and empty handle lists are both rejected with 400 before any deletion is attempted.
		if (CommonUtils.isCollectionNullOrEmpty(handles)) {
			throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000052,
					"List of Handles cannot be null or empty");
		}

		SIPUsersConfigsOPDetails sipUsersConfigsOPDetails = AutoCfgServiceContext.getSipUserCfgDAO()
				.deleteSIPUsersConfigsList(handles);

		List<FailedSipUserConfigDetails> failedUsers = sipUsersConfigsOPDetails.getFailureDetails();
		List<String> savedUsers = sipUsersConfigsOPDetails.getSuccessDetails();
		
		// The logged count is the number of handles reported as successfully deleted, not the
		// number requested; failures appear only in the response.
		LOGGER.info("Successfully delete SIP configurations: " + savedUsers.size());

		if (!CommonUtils.isCollectionNullOrEmpty(failedUsers)) {
			return Response.ok(new SIPUserConfigurationResponse(savedUsers, failedUsers)).build();
		} else {
			return Response.ok(new SIPUserConfigurationResponse(savedUsers)).build();
		}
	}
    
}
