package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for confListType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "confListType", propOrder =
{ "conves" })
public class ConfListType
{

	// Each Conf child becomes one ConfType, kept in document order. When no Conf element arrives,
	// the field stays null until getConves is called.
	@XmlElement(name = "Conf", required = true)
	protected List<ConfType> conves;

	/**
	 * Gets the value of the conves property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the conves property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getConves().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ConfType }
	 * 
	 * 
	 */
	public List<ConfType> getConves()
	{
		// Lazy creation keeps the getter from returning null. An empty list marshals no Conf
		// elements at all.
		if (conves == null) {
			conves = new ArrayList<ConfType>();
		}
		return this.conves;
	}

}
