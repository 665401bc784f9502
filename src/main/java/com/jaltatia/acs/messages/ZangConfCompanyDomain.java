/*
 * One domain entry of a company, written by Jackson under the key "domain". The class has no
 * setter or value constructor, so no shown code assigns the value.
 */
package com.jaltatia.acs.messages;

import com.fasterxml.jackson.annotation.JsonGetter;

public class ZangConfCompanyDomain {

    private static final String DOMAIN = "domain";
    private String domain;

    @JsonGetter(DOMAIN)
    public String getDomain() {
        return domain;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ZangConfCompanyDomain [domain=" + domain + "]";
    }
}
