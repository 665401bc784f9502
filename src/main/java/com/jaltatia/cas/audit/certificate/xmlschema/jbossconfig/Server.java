package com.jaltatia.cas.audit.certificate.xmlschema.jbossconfig;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Class that deserializes the jboss configuration file
 * using annotations and JAXB.
 * This contains the root element of file and maps the Jboss configuration "server"
 *
 */
@XmlRootElement(name = "server", namespace = Server.NAMESPACE)
public class Server {
	
	// Namespace of the configuration file
	static final String NAMESPACE = "urn:jboss:domain:1.3";
	
	// System property object from Jboss configuration file
	private SystemProperties systemProperties;

	/**
	 * This element must use the same namespace as the root. A system-properties element in any
	 * other namespace is not bound, and the getter then returns null.
	 */
	@XmlElement(namespace = Server.NAMESPACE, name = "system-properties")
	public SystemProperties getSystemProperties() {
		return systemProperties;
	}

	public void setSystemProperties(SystemProperties systemProperties) {
		this.systemProperties = systemProperties;
	}
	
	

}
