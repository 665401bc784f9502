/*
 * Holds one agent id and its configuration map. Jackson builds it through the annotated
 * constructor from the agentId and configurations properties, and only getters follow.
 */
package com.jaltatia.acs.datalayer.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * An agent and its configuration values, as kept in acs.agent_info.
 */
public class AgentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String agentId;
    private Map<String,String> configurations;

    @JsonCreator
    public AgentInfo(@JsonProperty("agentId") String agentId, @JsonProperty("configurations") Map<String,String> configurations) {
        this.agentId = agentId;
        // The map is kept by reference, so later changes made by the caller show through
        // getConfigurations.
        this.configurations = configurations;
    }

    public String getAgentId() {
        return agentId;
    }

    public Map<String,String> getConfigurations() {
        return configurations;
    }

}
