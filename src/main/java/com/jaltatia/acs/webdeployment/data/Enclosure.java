package com.jaltatia.acs.webdeployment.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType>
 *   <simpleContent>
 *     <extension base="<http://www.w3.org/2001/XMLSchema>string">
 *       <attribute name="url" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="installerArguments" type="{http://www.andymatuschak.org/xml-namespaces/sparkle}string" />
 *       <attribute name="version" type="{http://www.andymatuschak.org/xml-namespaces/sparkle}string" />
 *       <attribute name="os" use="required" type="{http://www.andymatuschak.org/xml-namespaces/sparkle}string" />
 *       <attribute name="length" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="dsaSignature" type="{http://www.andymatuschak.org/xml-namespaces/sparkle}string" />
 *       <attribute name="edSignature" type="{http://www.andymatuschak.org/xml-namespaces/sparkle}string" />
 *     </extension>
 *   </simpleContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
@XmlRootElement(name = "enclosure")
public class Enclosure {

	// The element's text content is kept here. With an XmlValue field, every other mapped field of
	// this class has to be an XML attribute.
	@XmlValue
	protected String value;
	// required marks the attribute in the schema. A document read without schema validation can
	// still leave url null.
	@XmlAttribute(name = "url", required = true)
	protected String url;
	// This attribute and version, os and both signatures live in the sparkle namespace, while url,
	// length and type have none. Moving one between namespaces changes which XML attribute it
	// binds to.
	@XmlAttribute(name = "installerArguments", namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle")
	protected String installerArguments;
	@XmlAttribute(name = "version", namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle")
	protected String version;
	@XmlAttribute(name = "os", namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle", required = true)
	protected String os;
	// length is kept as text and is never parsed as a number here.
	@XmlAttribute(name = "length")
	protected String length;
	@XmlAttribute(name = "type")
	protected String type;
	// Both signatures are stored exactly as the text of the attribute, with no decoding.
	@XmlAttribute(name = "dsaSignature", namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle")
	protected String dsaSignature;
	@XmlAttribute(name = "edSignature", namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle")
	protected String edSignature;

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets the value of the url property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the value of the url property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUrl(String value) {
		this.url = value;
	}

	/**
	 * Gets the value of the installerArguments property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInstallerArguments() {
		return installerArguments;
	}

	/**
	 * Sets the value of the installerArguments property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInstallerArguments(String value) {
		this.installerArguments = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * Gets the value of the os property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOs() {
		return os;
	}

	/**
	 * Sets the value of the os property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOs(String value) {
		this.os = value;
	}

	/**
	 * Gets the value of the length property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLength() {
		return length;
	}

	/**
	 * Sets the value of the length property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLength(String value) {
		this.length = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the dsaSignature property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDsaSignature() {
		return dsaSignature;
	}

	/**
	 * Sets the value of the dsaSignature property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDsaSignature(String value) {
		this.dsaSignature = value;
	}

	/**
	 * Gets the value of the edSignature property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEdSignature() {
		return edSignature;
	}

	/**
	 * Sets the value of the edSignature property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEdSignature(String value) {
		this.edSignature = value;
	}

}
