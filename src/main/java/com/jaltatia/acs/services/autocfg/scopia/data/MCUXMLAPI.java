package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for mcuXmlApiType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="mcuXmlApiType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Version" type="{http://www.w3.org/2001/XMLSchema}string" default="3.0"/>
 *         &lt;element name="Account" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="MsgLength" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="MCU_External_Com_Control_Protocol" type="mcuExternalComControlProtocolType" minOccurs="0"/>
 *         &lt;element name="Notification" type="notificationType" minOccurs="0"/>
 *         &lt;element name="Response" type="responseType" minOccurs="0"/>
 *         &lt;element name="Request" type="requestType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mcuXmlApiType", propOrder = { "version", "account",
		"password", "msgLength", "mcuExternalComControlProtocol",
		"notification", "response", "request" })
@XmlRootElement(name = "MCU_XML_API")
public class MCUXMLAPI {

	// This is the root element MCU_XML_API. The schema allows each of the eight children at most
	// once, in propOrder sequence. defaultValue "3.0" is filled in only when a Version element is
	// present but empty. An absent element leaves null, a new instance also starts with null, and
	// a null version is not written at all.
	@XmlElement(name = "Version", required = true, defaultValue = "3.0")
	protected String version;
	// Account and Password are optional. Each is omitted on output while it is null.
	@XmlElement(name = "Account")
	protected String account;
	@XmlElement(name = "Password")
	protected String password;
	// MsgLength is held as text and is not computed from the message anywhere in this class.
	// Whatever was set is written as it stands.
	@XmlElement(name = "MsgLength")
	protected String msgLength;
	// The last four children are independent optional parts. Nothing here requires exactly one of
	// Notification, Response and Request to be set; every non-null one is written.
	@XmlElement(name = "MCU_External_Com_Control_Protocol")
	protected MCUExternalComControlProtocolType mcuExternalComControlProtocol;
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
		// Returns null, not 3.0, when no Version was ever set or read.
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
	 * Gets the value of the account property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * Sets the value of the account property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAccount(String value) {
		this.account = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the value of the password property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPassword(String value) {
		this.password = value;
	}

	/**
	 * Gets the value of the msgLength property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMsgLength() {
		return msgLength;
	}

	/**
	 * Sets the value of the msgLength property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMsgLength(String value) {
		this.msgLength = value;
	}

	/**
	 * Gets the value of the mcuExternalComControlProtocol property.
	 * 
	 * @return possible object is {@link MCUExternalComControlProtocolType }
	 * 
	 */
	public MCUExternalComControlProtocolType getMCUExternalComControlProtocol() {
		return mcuExternalComControlProtocol;
	}

	/**
	 * Sets the value of the mcuExternalComControlProtocol property.
	 * 
	 * @param value
	 *            allowed object is {@link MCUExternalComControlProtocolType }
	 * 
	 */
	public void setMCUExternalComControlProtocol(
			MCUExternalComControlProtocolType value) {
		this.mcuExternalComControlProtocol = value;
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
