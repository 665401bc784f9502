/*
 * Wraps a list of directory contacts with an optional correlation id and error text for XML or
 * JSON transport; the constants fix the JSON property names and their order. The constructors
 * differ in what they set. The no-arg and id-only forms start with an empty list, the list forms
 * keep the caller's list by reference, and the id-plus-error form leaves the list null.
 */
package com.jaltatia.acs.messages;

import com.jaltatia.cas.common.CommonUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * VO to wrap collection of contact objects
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "contacts")
@JsonRootName(value = DirectoryContacts.CONTACTS)
@JsonPropertyOrder({ DirectoryContacts.CORRELATION_ID,
        DirectoryContacts.CONTACTS, DirectoryContacts.ERROR })
public class DirectoryContacts implements Serializable {

    private static final long serialVersionUID = -3249958279541520072L;

    public static final String CORRELATION_ID = "correlationId";
    public static final String CONTACTS = "contacts";
    public static final String ERROR = "error";
    public static final String VDN_DETAILS = "vdnDetails";

    @JsonProperty(CORRELATION_ID)
    private String correlationId;

    @JsonProperty(CONTACTS)
    private List<DirectoryContact> contacts;

    @JsonProperty(ERROR)
    private String error;

    public DirectoryContacts() {
        this(null, new ArrayList<DirectoryContact>());
    }

    public DirectoryContacts(final String correlationId) {
        this(correlationId, new ArrayList<DirectoryContact>());
    }

    // Builds an error reply with no list, so getContacts returns null and readers must check
    // before iterating.
    public DirectoryContacts(final String correlationId, final String error) {
        this.correlationId = correlationId;
        this.error = error;
    }

    // Jackson builds instances through this constructor from the contacts property, then sets
    // correlationId and error from their own properties; if contacts is absent from the input, the
    // list is null.
    @JsonCreator
    public DirectoryContacts(@JsonProperty(CONTACTS) List<DirectoryContact> contacts) {
        this(null, contacts);
    }

    public void setContacts(List<DirectoryContact> contacts) {
        this.contacts = contacts;
    }

    public DirectoryContacts(String correlationId,
            List<DirectoryContact> contacts) {
        this.correlationId = correlationId;
        this.contacts = contacts;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }
    
    public void setError(String error) {
        this.error = error;
    }
    
    public String getError() {
        return error;
    }

    // Returns the list that is held here, so additions made by a caller change this wrapper.
    public List<DirectoryContact> getContacts() {
        return contacts;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DirectoryContacts [correlationId=");
        builder.append(correlationId);
        builder.append(", contacts=");
        builder.append(contacts);
        // The error part is printed only when the helper reports error as non-empty, so replies
        // without an error print no error part.
        if (!CommonUtils.isAnyStringsNullOrEmpty(error)) {
            builder.append(", error=");
            builder.append(error);
        }
        builder.append("]");
        return builder.toString();
    }
}
