package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;p&gt;
 * Java class for alternativeLoginIDType complex type.
 * 
 * &lt;p&gt;
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name=&quot;alternativeLoginIDType&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base=&quot;{http://www.w3.org/2001/XMLSchema}anyType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;LoginID&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;LDAPAttribute&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "alternativeLoginIDType", propOrder = { "loginID",
    "ldapAttribute" })
public class AlternativeLoginIDType
{

    // There is no XmlRootElement, so this type is marshalled only nested inside another element;
    // marshalling it on its own needs a JAXBElement wrapper. It extends no class, so LoginID and
    // LDAPAttribute are its only elements.
    @XmlElement(name = "LoginID", required = true)
    protected String loginID;

    // The field "ldapAttribute" maps to the element "LDAPAttribute". Both elements are required by
    // the schema, but a null value is accepted and omitted on output.
    @XmlElement(name = "LDAPAttribute", required = true)
    protected String ldapAttribute;

    /**
     * Gets the value of the loginID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLoginID() {
        return this.loginID;
    }

    /**
     * Sets the value of the loginID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLoginID(String value) {
        this.loginID = value;
    }

    /**
     * Gets the value of the ldapAttribute property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLDAPAttribute() {
        return this.ldapAttribute;
    }

    /**
     * Sets the value of the ldapAttribute property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLDAPAttribute(String value) {
        this.ldapAttribute = value;
    }

}
