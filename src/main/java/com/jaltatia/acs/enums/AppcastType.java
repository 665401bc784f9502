package com.jaltatia.acs.enums;

import java.util.Arrays;

public enum AppcastType {
	JALTATIA_COMMUNICATOR_CLIENT("jaltatia communicator");
	
	private final String value;
	public static final String SUPPORTED_TYPES_LIST = "Jaltatia Communicator";

	private AppcastType(String value) {
		this.value = value;
	}

	/**
	 * Case-insensitive match on the display value, e.g. "Jaltatia Communicator" gives
	 * JALTATIA_COMMUNICATOR_CLIENT. Null or unknown input throws IllegalArgumentException.
	 */
	public static AppcastType fromString(String strVal) throws IllegalArgumentException {
		return Arrays.stream(values()).filter(val -> val.value.equalsIgnoreCase(strVal)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Invalid AppcastType " + strVal));
	}

	@Override
	public String toString() {
		return value;
	}
}
