package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Common fields for Airpair message.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairXmlApiType", propOrder = { "version",
		"notification", "response", "request", })
@XmlRootElement(name = "AIRPAIR_XML_API")
public class AIRPAIRXMLAPI {

	// The defaultValue is never assigned at construction, so a new instance has a null version
	// until setVersion is called. The schema marks Version required, but nothing here enforces
	// that.
	@XmlElement(name = "Version", required = true, defaultValue = "1.0")
	protected String version;
	// Notification, Response and Request are each optional. A null field is left out of the XML,
	// and propOrder writes whichever are set after Version in this order.
	@XmlElement(name = "Notification")
	protected NotificationType notification;
	@XmlElement(name = "Response")
	protected ResponseType response;
	@XmlElement(name = "Request")
	protected RequestType request;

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
	 * Gets the value of the notification property.
	 * 
	 * @return possible object is {@link NotificationType }
	 * 
	 */
	public NotificationType getNotification() {
		return notification;
	}

	/**
	 * Sets the value of the notification property.
	 * 
	 * @param value
	 *            allowed object is {@link NotificationType }
	 * 
	 */
	public void setNotification(NotificationType value) {
		this.notification = value;
	}

	/**
	 * Gets the value of the response property.
	 * 
	 * @return possible object is {@link ResponseType }
	 * 
	 */
	public ResponseType getResponse() {
		return response;
	}

	/**
	 * Sets the value of the response property.
	 * 
	 * @param value
	 *            allowed object is {@link ResponseType }
	 * 
	 */
	public void setResponse(ResponseType value) {
		this.response = value;
	}

	/**
	 * Gets the value of the request property.
	 * 
	 * @return possible object is {@link RequestType }
	 * 
	 */
	public RequestType getRequest() {
		return request;
	}

	/**
	 * Sets the value of the request property.
	 * 
	 * @param value
	 *            allowed object is {@link RequestType }
	 * 
	 */
	public void setRequest(RequestType value) {
		this.request = value;
	}

}
