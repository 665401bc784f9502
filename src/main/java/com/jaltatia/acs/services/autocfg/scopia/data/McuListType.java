package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for mcuListType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="mcuListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MCU" type="mcuType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mcuListType", propOrder = { "mcus" })
public class McuListType {

	// The schema requires at least one MCU, but nothing here enforces it, and an empty list writes
	// no MCU elements. There is no setter because JAXB fills this field directly.
	@XmlElement(name = "MCU", required = true)
	protected List<McuType> mcus;

	/**
	 * Gets the value of the mcus property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the mcus property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMCUS().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link McuType }
	 * 
	 * 
	 */
	public List<McuType> getMCUS() {
		// The list is created on first access, so this getter never returns null and callers can
		// add to it directly. An absent list stays null until then.
		if (mcus == null) {
			mcus = new ArrayList<McuType>();
		}
		return this.mcus;
	}

}
