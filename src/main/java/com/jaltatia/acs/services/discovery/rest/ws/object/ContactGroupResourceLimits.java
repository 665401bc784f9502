/*
 * Carries three BigInteger limits for contact groups: how many groups, how many contacts per group
 * and how long a group name may be. They are set and read through plain accessors and serialized
 * by Jackson.
 */
package com.jaltatia.acs.services.discovery.rest.ws.object;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigInteger;

public class ContactGroupResourceLimits {

    /**
     * Only this field has NON_NULL, so it is dropped from serialized output when unset; the other
     * two follow the mapper's default inclusion.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BigInteger maxNumberContactGroups;

    private BigInteger maxNumberContactsPerGroup;

    private BigInteger maxContactGroupNameLength;

	public BigInteger getMaxNumberContactGroups() {
		return maxNumberContactGroups;
	}

	public void setMaxNumberContactGroups(BigInteger maxNumberContactGroups) {
		this.maxNumberContactGroups = maxNumberContactGroups;
	}

	public BigInteger getMaxNumberContactsPerGroup() {
		return maxNumberContactsPerGroup;
	}

	public void setMaxNumberContactsPerGroup(BigInteger maxNumberContactsPerGroup) {
		this.maxNumberContactsPerGroup = maxNumberContactsPerGroup;
	}

	public BigInteger getMaxContactGroupNameLength() {
		return maxContactGroupNameLength;
	}

	public void setMaxContactGroupNameLength(BigInteger maxContactGroupNameLength) {
		this.maxContactGroupNameLength = maxContactGroupNameLength;
	}

	@Override
	public String toString() {
		return "ContactGroupResouceLimits [maxNumberContactGroups=" + maxNumberContactGroups
				+ ", maxNumberContactsPerGroup=" + maxNumberContactsPerGroup + ", maxContactGroupNameLength="
				+ maxContactGroupNameLength + "]";
	}
}
