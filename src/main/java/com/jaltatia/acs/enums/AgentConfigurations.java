/*
 * Agent configuration key names, exposed by getEnums as a read-only view of a set filled once with
 * AGENT_PASSWORD's name.
 */
package com.jaltatia.acs.enums;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public enum AgentConfigurations {

	AGENT_PASSWORD;

	private static final Set<String> values;

	static {
		values = new HashSet<>();
		values.add(AGENT_PASSWORD.toString());
	}

	public static Set<String> getEnums() {
		return Collections.unmodifiableSet(values);
	}
}
