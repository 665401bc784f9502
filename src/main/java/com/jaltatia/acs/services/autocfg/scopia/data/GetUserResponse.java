package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getUserResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCUResponseType">
 *       &lt;sequence>
 *         &lt;element name="User" type="{}userType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserResponseType", propOrder = {
    "users"
})
@XmlRootElement(name = "Get_User_Response")
public class GetUserResponse
    extends MCUResponseType
{

    // One User element per entry; minOccurs 0 allows a reply with none.
    @XmlElement(name = "User")
    protected List<UserType> users;

    /**
     * Gets the value of the users property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the users property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUsers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UserType }
     * 
     * 
     */
    public List<UserType> getUsers() {
        // Created on first access so a reply with no User elements gives an empty list, not null.
        if (users == null) {
            users = new ArrayList<UserType>();
        }
        return this.users;
    }

}
