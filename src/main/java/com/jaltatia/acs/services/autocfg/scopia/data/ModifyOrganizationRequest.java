package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for modifyOrganizationRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyOrganizationRequestType", propOrder = {
    "organization"
})
@XmlRootElement(name = "Modify_Organization_Request")
public class ModifyOrganizationRequest
    extends MCURequestType
{

    // Marked required only for the schema. JAXB does not check it on marshal or unmarshal unless a
    // schema is set, so this field can still be null.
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
        // The reference is stored as given. With FIELD access JAXB fills the field directly and
        // skips this setter, so logic added here won't run on unmarshal.
        this.organization = value;
    }

}
