/*
 * Serves the admin REST endpoints that save, list, fetch by id and delete agent configurations,
 * for callers in the ADMIN or SERVICEADMIN roles. Each handler checks its input first and rejects
 * bad input with a 400 WSException before touching the store. It then calls the DAO obtained from
 * AutoCfgServiceContext. Save and delete pass whole lists to the DAO and answer with an
 * AgentConfigurationResponse built from the per-agent success and failure lists in
 * AgentsConfigsOpDetails. The two read handlers turn a CommonDataStoreException into a 500 with
 * Error_CE_9001.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import static com.jaltatia.acs.enums.Error_CE.ERROR_CE_400000048;
import static com.jaltatia.acs.enums.Error_CE.ERROR_CE_400000049;
import static com.jaltatia.acs.enums.Error_CE.ERROR_CE_400000050;

import com.jaltatia.acs.datalayer.common.AgentInfo;
import com.jaltatia.acs.datalayer.common.AgentsConfigsOpDetails;
import com.jaltatia.acs.datalayer.common.FailedAgentInfoDetails;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.AgentConfigurationRequest;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.AgentConfigurationResponse;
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
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import org.apache.log4j.Logger;

/**
 * Agent Auto Config Web-Service.
 */

@RolesAllowed({ "ADMIN", "SERVICEADMIN" })
@Path("admin/resources/configurations/agents")
@Consumes("application/vnd.jaltatia.ads.agents.v1+json")
@Produces({ "application/vnd.jaltatia.ads.agents.v1+json", "application/vnd.jaltatia.acs.error.v1+json" })
public class AgentConfigurationResource {

	// One log4j logger shared by all handlers; timing and result counts go to info level, entry
	// traces to debug.
	private static final Logger LOGGER = Logger.getLogger(AgentConfigurationResource.class);

	// Query parameter name bound in getAgentConfigurations, so a request like getConfig?agentId=a1
	// passes "a1" as agentId.
	public static final String AGENT_ID = "agentId";

	/**
	 * Save configured agents
	 * 
	 * @param securityContext
	 *            webservice context
	 * @param agentConfigurationRequest
	 *            contains list of Agents to be saved
	 * @return Response
	 */
	@POST
	public Response addAgentsConfigurations(@Context SecurityContext securityContext,
			AgentConfigurationRequest agentConfigurationRequest) throws WSException {
		LOGGER.debug("addAgentsConfigurations method started");
		// The elapsed time logged later covers validation and the DAO save, not the building of
		// the response.
		long startTime = System.currentTimeMillis();

		// A missing body and a null or empty agent list are rejected the same way, so
		// {"agentList":[]} yields 400 with ERROR_CE_400000048 and the DAO is not called.
		if (agentConfigurationRequest == null
				|| CommonUtils.isCollectionNullOrEmpty(agentConfigurationRequest.getAgentList())) {
			throw new WSException(Status.BAD_REQUEST, ERROR_CE_400000048, "Agent List cannot be empty.");
		}
		List<AgentInfo> requestAgentList = agentConfigurationRequest.getAgentList();
		LOGGER.debug("Agent Config list size: " + requestAgentList.size());
		// The whole list goes to the DAO in one call, which reports each agent's outcome
		// separately instead of failing the request as a whole.
		AgentsConfigsOpDetails agentsConfigsOpDetails = AutoCfgServiceContext.getAgentCfgDAO().saveAgentsConfigs(
				requestAgentList);

		List<FailedAgentInfoDetails> failedAgents = agentsConfigsOpDetails.getFailureDetails();
		List<String> savedAgents = agentsConfigsOpDetails.getSuccessDetails();
		long totalTime = System.currentTimeMillis() - startTime;
		// Both branches answer 200; the failure list is placed in the response only when it has
		// entries. For example, 3 agents with 1 failure give 2 saved ids plus 1 failure entry,
		// while 3 successes use the one-argument constructor.
		if (!CommonUtils.isCollectionNullOrEmpty(failedAgents)) {
			LOGGER.info("Total time taken for saving agent info: " + totalTime);
			AgentConfigurationResponse agentConfigurationResponse = new AgentConfigurationResponse(savedAgents,
					failedAgents);
			return Response.ok(agentConfigurationResponse).build();
		} else {
			LOGGER.info("Total time taken for saving agent info: " + totalTime);
			AgentConfigurationResponse agentConfigurationResponse = new AgentConfigurationResponse(savedAgents);
			return Response.ok(agentConfigurationResponse).build();
		}
	}

	/**
	 * Get agent configurations for all agentcodes.
	 * 
	 * @param securityContext
	 *            webservice context
	 * @return Response
	 */
	@GET
	public Response getAgentsConfigurations(@Context SecurityContext securityContext) throws WSException {
		LOGGER.debug("getAgentsConfigurations method started");

		// Starts as null so the try block can assign it; on a store error the catch rethrows, so
		// it is never used unassigned.
		List<AgentInfo> agentConfigList = null;
		try {
			agentConfigList = AutoCfgServiceContext.getAgentCfgDAO().getAgentConfigList();
		} catch (CommonDataStoreException e) {
			// Keeps the store's message and the exception as cause, so the mapped 500 carries the
			// underlying detail.
			throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9001, e.getMessage(), e);
		}

		LOGGER.info("Successfully got agent configurations: " + agentConfigList.size());

		return Response.ok(agentConfigList).build();
	}

	/**
	 * Get agent configurations by agent id.
	 * 
	 * @param securityContext
	 *            webservice context
	 * @return Response
	 */
	@Path("getConfig")
	@GET
	public Response getAgentConfigurations(@Context SecurityContext securityContext,
			@QueryParam(AGENT_ID) String agentId) throws WSException {
		LOGGER.debug("getAgentsConfigurations method started" + " for agentId " + agentId);

		// A null or empty agentId gives 400 with ERROR_CE_400000050 before any store lookup.
		if (CommonUtils.isStringNullOrEmpty(agentId)) {
			throw new WSException(Status.BAD_REQUEST, ERROR_CE_400000050, "Agent Id should not be null or empty");
		}

		AgentInfo agentConfig = null;

		try {
			agentConfig = AutoCfgServiceContext.getAgentCfgDAO().getAgentConfigById(agentId);
		} catch (CommonDataStoreException e) {
			throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9001, e.getMessage(), e);
		}

		// A null result means no stored configuration for this id; the handler then answers 200
		// with a plain message as the entity instead of an AgentInfo.
		if (agentConfig != null) {
			LOGGER.info("Successfully got agent configurations for Agent Id : " + agentId);
			return Response.ok().entity(agentConfig).build();
		}
		LOGGER.info("No agent configurations present for agent: " + agentId);
		return Response.ok().entity("No agent configurations present for agent: " + agentId).build();
	}

	/**
	 * Delete the Agent configurations present for the list of agent Ids.
	 * 
	 * @return Response indicating success.
	 */
	@DELETE
	public Response deleteAgentsConfigurations(@Context SecurityContext securityContext, List<String> agentIds)
			throws WSException {

		LOGGER.debug("deleteAgentsConfigurations method started");

		// A null or empty id list gives 400 with ERROR_CE_400000049 and the DAO is not called.
		if (CommonUtils.isCollectionNullOrEmpty(agentIds)) {
			throw new WSException(Status.BAD_REQUEST, ERROR_CE_400000049, "List of Agent Ids cannot be null or empty");
		}

		// Uses the same partial-outcome pattern as save; here the success list holds the ids whose
		// configurations were deleted.
		AgentsConfigsOpDetails agentsConfigsOpDetails = AutoCfgServiceContext.getAgentCfgDAO().deleteAgentsConfigs(
				agentIds);

		List<FailedAgentInfoDetails> failedAgents = agentsConfigsOpDetails.getFailureDetails();
		List<String> savedAgents = agentsConfigsOpDetails.getSuccessDetails();
		// As in save, the failure list goes into the response only when it is non-empty; the
		// logged count is the number of successful deletions.
		if (!CommonUtils.isCollectionNullOrEmpty(failedAgents)) {
			LOGGER.info("Successfully delete agent configurations: " + savedAgents.size());
			AgentConfigurationResponse agentConfigurationResponse = new AgentConfigurationResponse(savedAgents,
					failedAgents);
			return Response.ok(agentConfigurationResponse).build();
		} else {
			LOGGER.info("Successfully delete agent configurations: " + savedAgents.size());

			AgentConfigurationResponse agentConfigurationResponse = new AgentConfigurationResponse(savedAgents);
			return Response.ok(agentConfigurationResponse).build();

		}
	}
}
