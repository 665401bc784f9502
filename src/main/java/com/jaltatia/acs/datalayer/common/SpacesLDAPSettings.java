/*
 * Wraps a single LDAP uid attribute value for JSON use; the getter's @JsonProperty makes Jackson
 * write it under the key uid_attribute_id_value rather than the Java name.
 */
package com.jaltatia.acs.datalayer.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SpacesLDAPSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uidAttributeIdValue;
	
	public SpacesLDAPSettings() {
	}

	public SpacesLDAPSettings(String uidAttributeIdValue) {
		this.uidAttributeIdValue = uidAttributeIdValue;
	}


	@JsonProperty("uid_attribute_id_value")
	public String getUidAttributeIdValue() {
		return uidAttributeIdValue;
	}

	@Override
	public String toString() {
		return "SpacesLDAPSettings [uidAttributeIdValue=" + uidAttributeIdValue + "]";
	}
}
