/*
 * Two lock actions, LOCK and UNLOCK, with no fields or methods.
 */
package com.jaltatia.acs.enums;

public enum LockAction {
	LOCK, UNLOCK
}
