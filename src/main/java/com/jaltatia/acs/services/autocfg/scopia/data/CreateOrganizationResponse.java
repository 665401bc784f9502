package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for createOrganizationResponseType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre> &lt;complexType name="createOrganizationResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuResponseType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="MemberId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="UserId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createOrganizationResponseType", propOrder = {
    "memberId",
    "userId"
})
@XmlRootElement(name = "Create_Organization_Response")
public class CreateOrganizationResponse
    extends MCUResponseType
{

    // MemberId and UserId are both required by the schema, but either field reads null if a
    // response omits it and unmarshalling does not validate. They are written in this order after
    // the MCUResponseType elements.
    @XmlElement(name = "MemberId", required = true)
    protected String memberId;
    @XmlElement(name = "UserId", required = true)
    protected String userId;

    /**
     * Gets the value of the memberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemberId() {
        // Plain field read; no trimming or format check is applied to the identifier.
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

    /**
     * Gets the value of the userId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserId() {
        // Returns null when the response carried no UserId.
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        this.userId = value;
    }

}
