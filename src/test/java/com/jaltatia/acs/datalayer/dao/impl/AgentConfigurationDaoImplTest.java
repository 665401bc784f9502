/*
 * Saves an agent with null configurations through AgentConfigurationDaoImpl, then checks two
 * things: the agent is listed, and a lookup by id returns an empty configuration map.
 * AutoCfgTestSchema creates the tables once before the test.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.datalayer.common.AgentInfo;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Agents read back from the Cassandra of the project's scripts.
 */
class AgentConfigurationDaoImplTest {

    @BeforeAll
    static void createSchema() throws Exception {
        AutoCfgTestSchema.create();
    }

    @Test
    void agentSavedWithoutConfigurationsIsListedAndFound() throws Exception {
        AgentConfigurationDaoImpl dao = new AgentConfigurationDaoImpl(new SessionFactory());
        // Null configurations go in, and the second assertion expects an empty map rather than
        // null on the way out.
        dao.saveAgentsConfigs(Collections.singletonList(new AgentInfo("g5agent1", null)));
        try {
            assertTrue(dao.getAgentConfigList().stream().anyMatch(agent -> "g5agent1".equals(agent.getAgentId())));
            assertEquals(Collections.emptyMap(), dao.getAgentConfigById("g5agent1").getConfigurations());
        } finally {
            // Deleting in finally removes the agent even after a failed assertion, so the next run
            // saves into a table without it.
            dao.deleteAgentsConfigs(Collections.singletonList("g5agent1"));
        }
    }
}
