/*
 * Describes one contact handle, a type, a subtype and a value, together with the set of
 * ContactSource values it came from. JAXB field access maps these to the elements HandleType,
 * HandleSubType, Source and Value under a ContactHandle root. The source set starts empty and
 * grows through the constructor or addSource.
 */
package com.jaltatia.acs.messages;

import com.jaltatia.acs.enums.ContactSource;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ContactHandle")
@XmlAccessorType(XmlAccessType.FIELD)
public class ContactHandleData implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "HandleType")
	private String handleType;
	@XmlElement(name = "HandleSubType")
	private String handleSubType;
	/**
	 * A HashSet, so adding the same ContactSource twice keeps one entry; JAXB writes one Source
	 * element per entry, in the set's iteration order.
	 */
	@XmlElement(name = "Source")
	private Set<ContactSource> source = new HashSet<>();
	@XmlElement(name = "Value")
	private String value;

	public ContactHandleData(){
	}
	
	public ContactHandleData(String handleType, String handleSubType, String value, ContactSource handleSource) {
		this.handleType = handleType;
		this.handleSubType = handleSubType;
		this.value = value;
		// A null source is skipped, which leaves the set empty rather than holding null.
		if (handleSource != null) {
			source.add(handleSource);
		}
	}

	public String getHandleType() {
		return handleType;
	}

	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}

	public String getHandleSubType() {
		return handleSubType;
	}

	public void setHandleSubType(String handleSubType) {
		this.handleSubType = handleSubType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Set<ContactSource> getSource() {
		return source;
	}

	public void setSource(Set<ContactSource> source) {
		this.source = source;
	}

	/**
	 * Adds to whatever set is stored, so after setSource(null) this throws NullPointerException,
	 * and after setSource with an immutable set it throws UnsupportedOperationException.
	 */
	public void addSource(ContactSource source) {
		this.source.add(source);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ContactHandleData [handleType=");
		builder.append(handleType);
		builder.append(", handleSubType=");
		builder.append(handleSubType);
		builder.append(", source=");
		builder.append(source);
		builder.append(", value=");
		builder.append(value);
		builder.append("]");
		return builder.toString();
	}
}
