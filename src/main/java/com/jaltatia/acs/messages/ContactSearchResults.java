/*
 * Carries the result of a contact search as JSON: a correlation id, the matched Contact list and
 * an error text, written in that order. Jackson builds it through the contacts-only creator, and
 * the remaining properties come in afterwards through their setters.
 */
package com.jaltatia.acs.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"correlationId", "contacts", "error"})
public class ContactSearchResults {
	@JsonProperty("correlationId")
	private String correlationId;

	@JsonProperty("contacts")
	private List<Contact> contacts;
	
	@JsonProperty("error")
	private String error;

	public ContactSearchResults() {
		this(null, new ArrayList<Contact>());
	}

	public ContactSearchResults(String correlationId) {
		this(correlationId, new ArrayList<Contact>());
	}
	
	// Leaves contacts null, unlike the other constructors, so an error result carries no contact
	// list.
	public ContactSearchResults(String correlationId, String error) {
		this.correlationId = correlationId;
		this.error = error;
	}

	// Jackson's creator receives only the contacts property and leaves correlationId null until it
	// is set.
	@JsonCreator
	public ContactSearchResults(@JsonProperty("contacts")List<Contact> contacts) {
		this(null, contacts);
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public ContactSearchResults(String correlationId, List<Contact> contacts) {
		this.correlationId = correlationId;
		this.contacts = contacts;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	public void setError(String error){
		this.error = error;
	}
	
	public String getError(){
		return this.error;
	}
	

	public List<Contact> getContacts() {
		return contacts;
	}

	@Override
	public String toString() {
		return "ContactSearchResults [correlationId=" + correlationId + ", contacts=" + contacts + ", error=" + error
				+ "]";
	}
}
