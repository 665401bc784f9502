/*
 * Holds the status text of a forced LDAP sync answer, read and written by Jackson under the JSON
 * key status.
 */
package com.jaltatia.acs.ldap.rest.ws.message;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Answer to a forced LDAP synchronization request.
 */
public class LdapUserSyncResDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; toString then prints status=null.
	 */
	@JsonProperty("status")
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "LdapUserSyncResDTO [status=" + status + "]";
	}
}
