/*
 * Three contact operations (add, update and delete) as a plain enum.
 */
package com.jaltatia.acs.enums;

public enum PpmOperations {
	ADD_CONTACT,
	UPDATE_CONTACT,
	DELETE_CONTACT
}
