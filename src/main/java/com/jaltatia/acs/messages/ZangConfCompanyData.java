/*
 * Read-only company record that Jackson writes under the keys id, domains and name. No shown code
 * assigns its fields, so each getter returns whatever was placed there from outside this code.
 */
package com.jaltatia.acs.messages;

import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.Collections;
import java.util.List;

public class ZangConfCompanyData {

    private static final String DOMAINS = "domains";
    private static final String COMPANY_ID = "id";
    private static final String COMPANY_NAME = "name";
    private String companyId;
    private List<ZangConfCompanyDomain> domains;
    private String companyName;

    @JsonGetter(COMPANY_ID)
    public String getCompanyId() {
        return companyId;
    }

    @JsonGetter(DOMAINS)
    public List<ZangConfCompanyDomain> getDomains() {
        // Wraps the list in a new unmodifiable view on each call, so callers can't add or remove
        // domains through it, but the view still shows changes made to the underlying list.
        return Collections.unmodifiableList(domains);
    }

    @JsonGetter(COMPANY_NAME)
    public String getCompanyName() {
        return companyName;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ZangConfCompanyData [companyId=" + companyId + ", domains=" + domains + ", companyName=" + companyName
                + "]";
    }

}
