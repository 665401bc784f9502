package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response for get chosen status request with chosen status information
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairGetChosenStatusResponseType", propOrder = { "status" })
@XmlRootElement(name = "Airpair_GetChosenStatus_Response")
public class AirpairGetChosenStatusResponse extends AirpairBasicResponseType {
	// Status is optional, so it may be null even when ReturnValue is set. In the XML it follows
	// AirpairID and ReturnValue from the base class.
	@XmlElement(name = "Status")
    protected AirpairChosenStatusType status;

    /**
     * Gets the value of the status property.
     *
     * @return
     *     possible object is
     *     {@link AirpairChosenStatusType }
     *
     */
    public AirpairChosenStatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value
     *     allowed object is
     *     {@link AirpairChosenStatusType }
     *
     */
    public void setStatus(AirpairChosenStatusType value) {
        this.status = value;
    }

}
