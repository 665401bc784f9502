package com.jaltatia.acs.enums;

/**
 * Enum for dialog state.
 *
 */
public enum DialogState {

	/**
	 * ordinal() and compareTo() follow this declaration order.
	 */
	IDLE,

	ALERTING,

	CONNECTING,

	CONNECTED,

	DISCONNECTED
}
