package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getTerminalResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCUResponseType">
 *       &lt;sequence>
 *         &lt;element name="Terminal" type="{}terminalType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTerminalResponseType", propOrder = {
    "terminals"
})
@XmlRootElement(name = "Get_Terminal_Response")
public class GetTerminalResponse
    extends MCUResponseType
{

    // Element name is singular Terminal, one per entry; minOccurs 0 means a reply may hold none.
    @XmlElement(name = "Terminal")
    protected List<TerminalType> terminals;

    /**
     * Gets the value of the terminals property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the terminals property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTerminals().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TerminalType }
     * 
     * 
     */
    public List<TerminalType> getTerminals() {
        // Created on demand, so a reply with no Terminal elements yields an empty list, never
        // null.
        if (terminals == null) {
            terminals = new ArrayList<TerminalType>();
        }
        return this.terminals;
    }

}
