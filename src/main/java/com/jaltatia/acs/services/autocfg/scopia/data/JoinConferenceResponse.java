package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for joinConferenceResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "joinConferenceResponseType", propOrder = {
    "token",
    "uws"
})
@XmlRootElement(name = "Join_Conference_Response")
public class JoinConferenceResponse
    extends MCUResponseType {

    // Token and UWS are required only in the schema. A response lacking either unmarshals with
    // that field null, so callers must check before use.
    @XmlElement(name = "Token", required = true)
    protected String token;
    @XmlElement(name = "UWS", required = true)
    protected String uws;

    /**
     * Gets the value of the token property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToken(String value) {
        this.token = value;
    }

    /**
     * Gets the value of the uws property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUWS() {
        // Under field access, getUWS and setUWS have no effect on binding. The element name UWS
        // comes from the field's annotation.
        return uws;
    }

    /**
     * Sets the value of the uws property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUWS(String value) {
        this.uws = value;
    }

}
