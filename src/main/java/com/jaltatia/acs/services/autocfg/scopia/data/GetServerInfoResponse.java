package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getServerInfoResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCUResponseType">
 *       &lt;sequence>
 *         &lt;element name="RestrictedLicense" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="UCLicensed" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="MaxRecurringDays" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="VaaSLicensed" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="RecordingMode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getServerInfoResponseType", propOrder = {
    "restrictedLicense",
    "ucLicensed",
    "maxRecurringDays",
    "vaaSLicensed",
    "recordingMode"
})
@XmlRootElement(name = "Get_ServerInfo_Response")
public class GetServerInfoResponse
    extends MCUResponseType
{

    // RestrictedLicense, UCLicensed, MaxRecurringDays and VaaSLicensed are primitives, so an
    // omitted element reads as false or 0 rather than unknown. propOrder fixes their order in the
    // XML.
    @XmlElement(name = "RestrictedLicense")
    protected boolean restrictedLicense;
    // The field is ucLicensed but the accessors are isUCLicensed and setUCLicensed; with FIELD
    // access JAXB binds the field, so the accessor spelling does not affect the XML.
    @XmlElement(name = "UCLicensed")
    protected boolean ucLicensed;
    @XmlElement(name = "MaxRecurringDays")
    protected int maxRecurringDays;
    @XmlElement(name = "VaaSLicensed")
    protected boolean vaaSLicensed;
    // RecordingMode is the only optional element here and is null when absent; it is plain text,
    // not an enum.
    @XmlElement(name = "RecordingMode")
    protected String recordingMode;

    /**
     * Gets the value of the restrictedLicense property.
     * 
     */
    public boolean isRestrictedLicense() {
        return restrictedLicense;
    }

    /**
     * Sets the value of the restrictedLicense property.
     * 
     */
    public void setRestrictedLicense(boolean value) {
        this.restrictedLicense = value;
    }

    /**
     * Gets the value of the ucLicensed property.
     * 
     */
    public boolean isUCLicensed() {
        return ucLicensed;
    }

    /**
     * Sets the value of the ucLicensed property.
     * 
     */
    public void setUCLicensed(boolean value) {
        this.ucLicensed = value;
    }

    /**
     * Gets the value of the maxRecurringDays property.
     * 
     */
    public int getMaxRecurringDays() {
        return maxRecurringDays;
    }

    /**
     * Sets the value of the maxRecurringDays property.
     * 
     */
    public void setMaxRecurringDays(int value) {
        this.maxRecurringDays = value;
    }

    /**
     * Gets the value of the vaaSLicensed property.
     * 
     */
    public boolean isVaaSLicensed() {
        return vaaSLicensed;
    }

    /**
     * Sets the value of the vaaSLicensed property.
     * 
     */
    public void setVaaSLicensed(boolean value) {
        this.vaaSLicensed = value;
    }

    /**
     * Gets the value of the recordingMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecordingMode() {
        return recordingMode;
    }

    /**
     * Sets the value of the recordingMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecordingMode(String value) {
        this.recordingMode = value;
    }

}
