/*
 * One shared Jackson ObjectMapper, held in an enum with no constants so it cannot be instantiated.
 */
package com.jaltatia.collaboration.authorization.util;

import com.fasterxml.jackson.databind.ObjectMapper;

public enum JsonUtil {
	;

	public static final ObjectMapper MAPPER = new ObjectMapper();
}
