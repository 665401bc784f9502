package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getVirtualRoomPeakNumberResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCUResponseType">
 *       &lt;sequence>
 *         &lt;element name="VMRRequestID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TotalPeakNumber" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="OrganizationVMR" type="{}organizationVMRType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVirtualRoomPeakNumberResponseType", propOrder = {
    "vmrRequestID",
    "totalPeakNumber",
    "organizationVMRs"
})
@XmlRootElement(name = "Get_Virtual_Room_Peak_Number_Response")
public class GetVirtualRoomPeakNumberResponse
    extends MCUResponseType
{

    // The element name is VMRRequestID while the field is vmrRequestID and the accessors use
    // VMRRequestID; propOrder must use the field spelling.
    @XmlElement(name = "VMRRequestID", required = true)
    protected String vmrRequestID;
    // TotalPeakNumber is optional, so it is an Integer wrapper: null means the element was absent,
    // which a primitive int could not show as distinct from 0.
    @XmlElement(name = "TotalPeakNumber")
    protected Integer totalPeakNumber;
    @XmlElement(name = "OrganizationVMR")
    protected List<OrganizationVMRType> organizationVMRs;

    /**
     * Gets the value of the vmrRequestID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVMRRequestID() {
        return vmrRequestID;
    }

    /**
     * Sets the value of the vmrRequestID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVMRRequestID(String value) {
        this.vmrRequestID = value;
    }

    /**
     * Gets the value of the totalPeakNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTotalPeakNumber() {
        // Returns null when the element was absent; unboxing to int then throws
        // NullPointerException.
        return totalPeakNumber;
    }

    /**
     * Sets the value of the totalPeakNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTotalPeakNumber(Integer value) {
        this.totalPeakNumber = value;
    }

    /**
     * Gets the value of the organizationVMRs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the organizationVMRs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOrganizationVMRs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OrganizationVMRType }
     * 
     * 
     */
    public List<OrganizationVMRType> getOrganizationVMRs() {
        // Created on demand; a reply with no OrganizationVMR elements gives an empty list.
        if (organizationVMRs == null) {
            organizationVMRs = new ArrayList<OrganizationVMRType>();
        }
        return this.organizationVMRs;
    }

}
