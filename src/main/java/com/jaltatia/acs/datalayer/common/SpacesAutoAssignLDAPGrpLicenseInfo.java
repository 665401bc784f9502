/*
 * Extends the LDAP group configuration with the list of licenses attached to that group, kept
 * behind a read-only view in the same way the parent keeps its language list.
 */
package com.jaltatia.acs.datalayer.common;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Holds Provisioning LDAP Groups License details.
 */
public class SpacesAutoAssignLDAPGrpLicenseInfo extends SpacesAutoAssignLDAPGrpCfgDet implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<SpacesAutoAssignLicenseInfo> ldapGrpLicenseInfo;

	public List<SpacesAutoAssignLicenseInfo> getLdapGrpLicenseInfo() {
		return Collections.unmodifiableList(ldapGrpLicenseInfo);
	}

	public void setLdapGrpLicenseInfo(List<SpacesAutoAssignLicenseInfo> ldapGrpLicenseInfo) {
		this.ldapGrpLicenseInfo = Collections.unmodifiableList(ldapGrpLicenseInfo);
	}

	@Override
	public String toString() {
		// Prints only the license list; the inherited configuration fields are not included.
		return "SpacesAutoAssignLDAPGrpLicenseInfo [ldapGrpLicenseInfo=" + ldapGrpLicenseInfo + "]";
	}
	
}
