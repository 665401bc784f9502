/*
 * Jackson-mapped result of a VDN search: a correlation id, a list of VDN details and an optional
 * error text. The constructors pick one of two shapes: the list forms give a result with details
 * and no error, and the (id, error) form gives an error with a null list. On deserialization
 * Jackson calls the list-only constructor, and the correlation id and error are filled in
 * afterwards through their annotated fields.
 */
package com.jaltatia.acs.messages;

import com.jaltatia.cas.drs.common.VDNDetails;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({ "correlationId", "vdnDetails", "error" })
public class VDNSearchResults {
    @JsonProperty("correlationId")
    private String correlationId;

    @JsonProperty("error")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String error;

    @JsonProperty("vdnDetails")
    private List<VDNDetails> vdnDetails;

    public VDNSearchResults() {
        // Starts with an empty mutable list rather than null, so this object serializes as
        // "vdnDetails":[].
        this(null, new ArrayList<>());
    }

    public VDNSearchResults(final String correlationId) {
        this(correlationId, new ArrayList<>());
    }

    public VDNSearchResults(final String correlationId, List<VDNDetails> vdnList) {
        super();
        this.correlationId = correlationId;
        // Stores the caller's list reference as is, so later changes to that list show up in this
        // result.
        vdnDetails = vdnList;
    }

    public VDNSearchResults(final String correlationId, final String errorDetail) {
        super();
        this.correlationId = correlationId;
        // vdnDetails stays null on this path, so the JSON holds "vdnDetails":null and
        // getVdnDetails() returns null.
        error = errorDetail;
    }

    // Jackson builds instances only through this constructor, passing the vdnDetails array, and
    // leaves the correlation id null until its field is set.
    @JsonCreator
    public VDNSearchResults(@JsonProperty("vdnDetails") List<VDNDetails> vdnList) {
        this(null, vdnList);
    }

    /**
     * @return the correlationId
     */
    public String getCorrelationId() {
        return correlationId;
    }

    /**
     * @param correlationId
     *            the correlationId to set
     */
    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    /**
     * @return the error
     */
    public String getError() {
        return error;
    }

    /**
     * @param error
     *            the error to set
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * @return the vdnDetails
     */
    public List<VDNDetails> getVdnDetails() {
        return vdnDetails;
    }

    /**
     * @param vdnDetails
     *            the vdnDetails to set
     */
    public void setVdnDetails(List<VDNDetails> vdnDetails) {
        this.vdnDetails = vdnDetails;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "VDNSearchResults [correlationId=" + correlationId + ", error=" + error + ", vdnDetails=" + vdnDetails
                + "]";
    }

}
