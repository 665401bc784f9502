/*
 * Binds one property element through JAXB: the getter annotations map the name and value
 * attributes onto the two fields, which the setters fill while unmarshalling.
 */
package com.jaltatia.cas.audit.certificate.xmlschema.jbossconfig;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * One {@code <property name="..." value="..."/>} of the system-properties element.
 */
public class SystemProperty {
	private String name;
	private String value;

	@XmlAttribute(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlAttribute(name = "value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
