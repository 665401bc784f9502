package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for createOrganizationRequestType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre> &lt;complexType name="createOrganizationRequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuRequestType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Organization" type="{}organizationType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createOrganizationRequestType", propOrder = {
    "organization"
})
@XmlRootElement(name = "Create_Organization_Request")
public class CreateOrganizationRequest
    extends MCURequestType
{

    // Root element Create_Organization_Request, written after the MCURequestType elements.
    // Organization is schema-required, but the setter accepts null and nothing here checks it
    // before the request is marshalled.
    @XmlElement(name = "Organization", required = true)
    protected OrganizationType organization;

    /**
     * Gets the value of the organization property.
     * 
     * @return
     *     possible object is
     *     {@link OrganizationType }
     *     
     */
    public OrganizationType getOrganization() {
        return organization;
    }

    /**
     * Sets the value of the organization property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrganizationType }
     *     
     */
    public void setOrganization(OrganizationType value) {
        this.organization = value;
    }

}
