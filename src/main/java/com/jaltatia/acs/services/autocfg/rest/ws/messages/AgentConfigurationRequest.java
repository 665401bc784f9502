/*
 * Gathers agent entries into one list for a configuration request, filled by a constructor and
 * then by the add methods. The list is created once and never swapped, so each add lands in the
 * list that getAgentList returns.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.jaltatia.acs.datalayer.common.AgentInfo;

import java.util.ArrayList;
import java.util.List;

public class AgentConfigurationRequest {

	private final List<AgentInfo> agentList = new ArrayList<AgentInfo>();

	public AgentConfigurationRequest(){

	}

	public AgentConfigurationRequest(final List<AgentInfo> agentList){
	    this.agentList.addAll(agentList);
	}

	public AgentConfigurationRequest(final AgentInfo agentList){
	    this.agentList.add( agentList);
	}

    public List<AgentInfo> getAgentList() {
        // Returns the live list, not a copy.
        return agentList;
    }

	public void addAgentList(final List<AgentInfo> agentList) {
		this.agentList.addAll(agentList);
	}

	public void addAgent(final AgentInfo agent) {
		this.agentList.add(agent);
	}

	@Override
	public String toString() {
		return "AgentConfigurationRequest{" +
				"agentList=" + agentList +
				'}';
	}
}
