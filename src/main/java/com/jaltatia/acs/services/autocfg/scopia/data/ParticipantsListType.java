package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for participantsListType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="participantsListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Part" type="{}partType" maxOccurs="unbounded"/>
 *         &lt;element name="Conf_Ex_Info" type="{}confExInfoType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "participantsListType", propOrder = {
    "parts",
    "confExInfo"
})
public class ParticipantsListType {

    // Initialised lazily by getParts. When unmarshalling, JAXB fills it directly through field
    // access.
    @XmlElement(name = "Part", required = true)
    protected List<PartType> parts;
    // Conf_Ex_Info follows all Part elements in the output, as propOrder sets. A null value omits
    // it.
    @XmlElement(name = "Conf_Ex_Info", required = true)
    protected ConfExInfoType confExInfo;

    /**
     * Gets the value of the parts property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parts property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParts().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PartType }
     * 
     * 
     */
    public List<PartType> getParts() {
        // An untouched instance returns an empty list, never null. An empty list marshals no Part
        // elements, although the schema asks for at least one.
        if (parts == null) {
            parts = new ArrayList<PartType>();
        }
        return this.parts;
    }

    /**
     * Gets the value of the confExInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ConfExInfoType }
     *     
     */
    public ConfExInfoType getConfExInfo() {
        return confExInfo;
    }

    /**
     * Sets the value of the confExInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConfExInfoType }
     *     
     */
    public void setConfExInfo(ConfExInfoType value) {
        this.confExInfo = value;
    }

}
