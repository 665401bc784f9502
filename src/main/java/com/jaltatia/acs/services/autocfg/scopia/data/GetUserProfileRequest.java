package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getUserProfileRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCURequestType">
 *       &lt;sequence>
 *         &lt;element name="MemberId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ProfileId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserProfileRequestType", propOrder = {
    "memberId",
    "profileIds"
})
@XmlRootElement(name = "Get_User_Profile_Request")
public class GetUserProfileRequest
    extends MCURequestType
{

    // Both elements are optional here, unlike the terminal and virtual room requests where
    // MemberId is required; a null memberId is omitted.
    @XmlElement(name = "MemberId")
    protected String memberId;
    // Written as repeated ProfileId elements, one per entry, in list order.
    @XmlElement(name = "ProfileId")
    protected List<String> profileIds;

    /**
     * Gets the value of the memberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemberId() {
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
     * Gets the value of the profileIds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the profileIds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProfileIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getProfileIds() {
        // Never null after this call; an empty list writes no ProfileId elements at all.
        if (profileIds == null) {
            profileIds = new ArrayList<String>();
        }
        return this.profileIds;
    }

}
