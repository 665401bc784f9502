package com.jaltatia.acs.webdeployment.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{}downloadCount" minOccurs="0"/>
 *         <element ref="{}downloadUpdateCount" minOccurs="0"/>
 *         <element ref="{}title"/>
 *         <element ref="{http://www.andymatuschak.org/xml-namespaces/sparkle}minimumSystemVersion"/>
 *         <element ref="{http://www.andymatuschak.org/xml-namespaces/sparkle}version"/>
 *         <element ref="{http://www.andymatuschak.org/xml-namespaces/sparkle}shortVersionString"/>
 *         <element ref="{}description"/>
 *         <element ref="{}pubDate" minOccurs="0"/>
 *         <element ref="{}enclosure"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "downloadCount", "downloadUpdateCount", "title", "minimumSystemVersion",
		"version", "shortVersionString", "description", "pubDate", "enclosure" })
@XmlRootElement(name = "item")
public class Item {

	// With field access and no annotation, these map to elements of the same name in no namespace.
	// They are optional, and a null value leaves the element out.
	protected Long downloadCount;
	protected Long downloadUpdateCount;
	// The propOrder list on the class fixes the element order. A field added here must also be
	// added there, or JAXB rejects the class.
	@XmlElement(required = true)
	protected String title;
	// minimumSystemVersion, version and shortVersionString are bound in the sparkle namespace. The
	// same names in no namespace would not match them.
	@XmlElement(namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle")
	protected String minimumSystemVersion;
	@XmlElement(namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle")
	protected String version;
	@XmlElement(namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle")
	protected String shortVersionString;
	@XmlElement(required = true)
	protected String description;
	// pubDate stays as the raw text of the element and is never parsed as a date.
	protected String pubDate;
	// enclosure is a nested element mapped by the Enclosure class.
	@XmlElement(required = true)
	protected Enclosure enclosure;

	/**
	 * Gets the value of the downloadCount property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getDownloadCount() {
		return downloadCount;
	}

	/**
	 * Sets the value of the downloadCount property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setDownloadCount(Long value) {
		this.downloadCount = value;
	}

	/**
	 * Gets the value of the downloadUpdateCount property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getDownloadUpdateCount() {
		return downloadUpdateCount;
	}

	/**
	 * Sets the value of the downloadUpdateCount property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setDownloadUpdateCount(Long value) {
		this.downloadUpdateCount = value;
	}

	/**
	 * Gets the value of the title property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the value of the title property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * Gets the value of the minimumSystemVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMinimumSystemVersion() {
		return minimumSystemVersion;
	}

	/**
	 * Sets the value of the minimumSystemVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMinimumSystemVersion(String value) {
		this.minimumSystemVersion = value;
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
	 * Gets the value of the shortVersionString property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getShortVersionString() {
		return shortVersionString;
	}

	/**
	 * Sets the value of the shortVersionString property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setShortVersionString(String value) {
		this.shortVersionString = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the pubDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPubDate() {
		return pubDate;
	}

	/**
	 * Sets the value of the pubDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPubDate(String value) {
		this.pubDate = value;
	}

	/**
	 * Gets the value of the enclosure property.
	 * 
	 * @return possible object is {@link Enclosure }
	 * 
	 */
	public Enclosure getEnclosure() {
		return enclosure;
	}

	/**
	 * Sets the value of the enclosure property.
	 * 
	 * @param value
	 *            allowed object is {@link Enclosure }
	 * 
	 */
	public void setEnclosure(Enclosure value) {
		this.enclosure = value;
	}

}
