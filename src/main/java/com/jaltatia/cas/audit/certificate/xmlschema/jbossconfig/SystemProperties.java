package com.jaltatia.cas.audit.certificate.xmlschema.jbossconfig;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * This class contains list of System properties found in Jboss configuration
 * file
 *
 */
public class SystemProperties {
	private List<SystemProperty> systemProperties;

	@XmlElement(namespace = Server.NAMESPACE, name = "property")
	public List<SystemProperty> getSystemProperties() {
		// The list is created on first access, so callers get an empty list rather than null when
		// the file has no property elements. JAXB fills the list through this getter because there
		// is no setter.
		if (systemProperties == null) {
			systemProperties = new ArrayList<>();
		}
		return systemProperties;
	}

}
