/*
 * Holds four string values, regular, sd, hd and fullHD, as a serializable message that JAXB binds
 * by field access to a reservedPorts element, with Jackson using the same root name. Its accessors
 * store and return the values without checks.
 */
package com.jaltatia.acs.services.userService.rest.ws.message;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "reservedPorts")
@JsonRootName(value = "reservedPorts")
public class ReservedPorts implements Serializable {

    @XmlElement(name = "regular")
    private String regular;

    @XmlElement(name = "sd")
    private String sd;  
    
    @XmlElement(name = "hd")
    private String hd;
    
    @XmlElement(name = "fullHD")
    private String fullHD;

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }


	/**
	 * The accessor names use upper-case SD and HD while the fields are lower-case. With field
	 * access, the XML element names still come from the annotations, sd and hd.
	 */
	public String getSD() {
		return sd;
	}

	public void setSD(String sD) {
		sd = sD;
	}

	public String getHD() {
		return hd;
	}

	public void setHD(String hD) {
		hd = hD;
	}

	/**
	 * @return the fullHD
	 */
	public String getFullHD() {
		return fullHD;
	}

	/**
	 * @param fullHD the fullHD to set
	 */
	public void setFullHD(String fullHD) {
		this.fullHD = fullHD;
	}
	    
    @Override
    public String toString() {
        // Labels the values SD and HD in upper case, unlike the lower-case element names, and
        // quotes each value, so a null prints as 'null'.
        return "ReservedPorts{" +
                "regular='" + regular + '\'' +
                ", SD='" + sd + '\'' +
                ", HD='" + hd + '\'' +
                ", fullHD='" + fullHD + '\'' +
                '}';
    }
}
