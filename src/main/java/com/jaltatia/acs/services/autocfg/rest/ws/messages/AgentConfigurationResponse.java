/*
 * Builds the reply to an agent configuration call: a count message and a list of strings for the
 * successes and, in the two-list form, a count message and details for the failures. The counts
 * are taken from the list sizes at construction, so later setter changes to a list leave the
 * messages as they were. JAXB reads the fields directly for XML, and for JSON any null field is
 * left out.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.jaltatia.acs.datalayer.common.FailedAgentInfoDetails;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "agentConfigurationResponse")
@XmlAccessorType ( XmlAccessType.FIELD )
public class AgentConfigurationResponse {

	@JsonInclude(value = Include.NON_NULL)
	private String successfulAgents;
	@JsonInclude(value = Include.NON_NULL)
	private List<String> successfulAgentsList;
	// Stays null with the one-list constructor, so neither failure field appears in JSON then.
	@JsonInclude(value = Include.NON_NULL)
	private String failedAgents;
	@JsonInclude(value = Include.NON_NULL)
	private List<FailedAgentInfoDetails> failedAgentsList;

	// Needed by JAXB, which creates the root object through a no-argument constructor.
	private AgentConfigurationResponse() {
	}

	// Example: three successes give "Operation successful on All agents. Total : 3"; a null list
	// throws NullPointerException at size().
	public AgentConfigurationResponse(final List<String> successfulAgents) {
		this.successfulAgents = "Operation successful on All agents. Total : "+successfulAgents.size();
		this.successfulAgentsList = successfulAgents;
	}

	// Both lists are read for their size, so neither may be null; two successes and one failure
	// give "Total successful operations:2" and "Failed agents: 1".
	public AgentConfigurationResponse(final List<String> successfulAgents, final List<FailedAgentInfoDetails> failedAgentsList){
		this.successfulAgents = "Total successful operations:"+successfulAgents.size();
		this.successfulAgentsList = successfulAgents;
		this.failedAgents = "Failed agents: "+ failedAgentsList.size();
		this.failedAgentsList = failedAgentsList;
	}

	public String getSuccessfulAgents() {
		return successfulAgents;
	}

	public void setSuccessfulAgents(final String successfulAgents) {
		this.successfulAgents = successfulAgents;
	}

	public List<String> getSuccessfulAgentsList() {
		return successfulAgentsList;
	}

	public void setSuccessfulAgentsList(
			final List<String> successfulAgentsList) {
		this.successfulAgentsList = successfulAgentsList;
	}

	public String getFailedAgents() {
		return failedAgents;
	}

	public void setFailedAgents(final String failedAgents) {
		this.failedAgents = failedAgents;
	}

	public List<FailedAgentInfoDetails> getFailedAgentsList() {
		return failedAgentsList;
	}

	public void setFailedAgentsList(final List<FailedAgentInfoDetails> failedAgentsList) {
		this.failedAgentsList = failedAgentsList;
	}

	@Override
	public String toString() {
		return "AgentConfigurationResponse{" +
				"No. of Agent config record Successfully updated='" + successfulAgents + '\'' +
				", successfulAgentsList=" + successfulAgentsList +
				", No. of Agent config record Failed to update='" + failedAgents + '\'' +
				", failedAgentsList=" + failedAgentsList +
				'}';
	}
}
