/*
 * Reads a JSON body holding one agent with Jackson and checks that the agent's id and its
 * configuration map come through the mapping.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaltatia.acs.datalayer.common.AgentInfo;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The body that POST admin/resources/configurations/agents receives is read into its agents.
 */
class AgentConfigurationRequestTest {

    @Test
    void agentListIsReadFromJson() throws Exception {
        AgentConfigurationRequest request = new ObjectMapper().readValue(
                "{\"agentList\":[{\"agentId\":\"a1\",\"configurations\":{\"AGENT_LOGIN\":\"x\"}}]}",
                AgentConfigurationRequest.class);
        // The single agent from the JSON array is the list's first entry, and its configurations
        // are read as a name-to-value map.
        AgentInfo agent = request.getAgentList().get(0);
        assertEquals("a1", agent.getAgentId());
        assertEquals("x", agent.getConfigurations().get("AGENT_LOGIN"));
    }
}
