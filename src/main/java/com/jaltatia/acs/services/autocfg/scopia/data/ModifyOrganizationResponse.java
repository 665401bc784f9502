package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for modifyOrganizationResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyOrganizationResponseType", propOrder = {
    "memberId"
})
@XmlRootElement(name = "Modify_Organization_Response")
public class ModifyOrganizationResponse
    extends MCUResponseType
{

    // Required in the schema, but JAXB leaves this null if the element is missing from a response,
    // unless schema validation is switched on.
    @XmlElement(name = "MemberId", required = true)
    protected String memberId;

    /**
     * Gets the value of the memberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemberId() {
        // Can return null even though the element is required.
        return memberId;
    }

    /**
     * Sets the value of the memberId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMemberId(String value) {
        this.memberId = value;
    }

}
