/*
 * Carries two BigInteger limits for contact searches, per page and in total, with accessors for
 * Jackson serialization and value-based equality. equals and hashCode read the same two fields and
 * treat null as equal only to null, so equal objects always get equal hash codes.
 */
package com.jaltatia.acs.services.discovery.rest.ws.object;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigInteger;

public class ContactsResourceLimits {

    /**
     * NON_NULL leaves this field out of serialized output when unset; maxSearchResultsTotal has no
     * such annotation.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BigInteger maxSearchResultsPerPage;

    private BigInteger maxSearchResultsTotal;

	public BigInteger getMaxSearchResultsPerPage() {
		return maxSearchResultsPerPage;
	}

	public void setMaxSearchResultsPerPage(BigInteger maxSearchResultsPerPage) {
		this.maxSearchResultsPerPage = maxSearchResultsPerPage;
	}

	public BigInteger getMaxSearchResultsTotal() {
		return maxSearchResultsTotal;
	}

	public void setMaxSearchResultsTotal(BigInteger maxSearchResultsTotal) {
		this.maxSearchResultsTotal = maxSearchResultsTotal;
	}

	@Override
	public String toString() {
		return "ContactsResourceLimits [maxSearchResultsPerPage=" + maxSearchResultsPerPage + ", maxSearchResultsTotal="
				+ maxSearchResultsTotal + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field hashes as 0; with both null, result goes 1, then 31, then 961.
		result = prime * result + ((maxSearchResultsPerPage == null) ? 0 : maxSearchResultsPerPage.hashCode());
		result = prime * result + ((maxSearchResultsTotal == null) ? 0 : maxSearchResultsTotal.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes instead of using instanceof means a subclass instance never equals a
		// ContactsResourceLimits.
		if (getClass() != obj.getClass())
			return false;
		ContactsResourceLimits other = (ContactsResourceLimits) obj;
		if (maxSearchResultsPerPage == null) {
			if (other.maxSearchResultsPerPage != null)
				return false;
		} else if (!maxSearchResultsPerPage.equals(other.maxSearchResultsPerPage))
			return false;
		if (maxSearchResultsTotal == null) {
			if (other.maxSearchResultsTotal != null)
				return false;
		} else if (!maxSearchResultsTotal.equals(other.maxSearchResultsTotal))
			return false;
		return true;
	}

}
