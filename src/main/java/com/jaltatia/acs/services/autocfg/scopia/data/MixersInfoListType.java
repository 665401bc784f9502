package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for mixersInfoListType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="mixersInfoListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Mixers_Info" type="mixersInfoType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mixersInfoListType", propOrder = { "mixersInfos" })
public class MixersInfoListType {

	// The schema requires at least one Mixers_Info, but this class does not, and an empty list
	// writes nothing. There is no setter because JAXB fills the field itself.
	@XmlElement(name = "Mixers_Info", required = true)
	protected List<MixersInfoType> mixersInfos;

	/**
	 * Gets the value of the mixersInfos property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the mixersInfos property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMixersInfos().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MixersInfoType }
	 * 
	 * 
	 */
	public List<MixersInfoType> getMixersInfos() {
		// The list is created lazily, so the getter never returns null. Callers add to the
		// returned list, which is the stored one.
		if (mixersInfos == null) {
			mixersInfos = new ArrayList<MixersInfoType>();
		}
		return this.mixersInfos;
	}

}
