/*
 * Takes one agent through the resource's add, list and delete calls on the tables
 * AutoCfgTestSchema creates. The listed helper checks whether testagent1 is present after the add
 * and absent after the delete.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.datalayer.common.AgentInfo;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.AgentConfigurationRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Agents: added, listed and deleted, against the program's Cassandra schema.
 */
class AgentConfigurationResourceTest {

    @BeforeAll
    static void createSchema() throws Exception {
        AutoCfgTestSchema.create();
    }

    @Test
    void agentIsAddedListedAndDeleted() throws WSException {
        AgentConfigurationResource resource = new AgentConfigurationResource();
        // No password: storing one needs the cluster's encryption keys.
        Map<String, String> configurations = new HashMap<>();
        // The first argument of every resource call here is null. A 200 status means the add was
        // accepted.
        assertEquals(200, resource.addAgentsConfigurations(null,
                new AgentConfigurationRequest(new AgentInfo("testagent1", configurations))).getStatus());

        assertTrue(listed(resource));

        // Deletion takes a list of agent ids. After it, the same listing must no longer contain
        // the agent.
        resource.deleteAgentsConfigurations(null, Collections.singletonList("testagent1"));
        assertFalse(listed(resource));
    }

    @SuppressWarnings("unchecked")
    private static boolean listed(AgentConfigurationResource resource) throws WSException {
        // The list response's entity is cast to a list of AgentInfo and searched by id, so other
        // stored agents do not change the result.
        return ((List<AgentInfo>) resource.getAgentsConfigurations(null).getEntity()).stream()
                .anyMatch(agent -> "testagent1".equals(agent.getAgentId()));
    }
}
