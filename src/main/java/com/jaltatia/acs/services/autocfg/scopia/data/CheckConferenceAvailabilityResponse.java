package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for checkConferenceAvailabilityResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "checkConferenceAvailabilityResponseType", propOrder =
{ "availabilities" })
@XmlRootElement(name = "Check_Conference_Availability_Response")
public class CheckConferenceAvailabilityResponse
		extends MCUResponseType
{

	// Each Availability child element becomes one entry in this list. JAXB fills the field
	// directly under field access, so it stays null when a response carries no Availability
	// element.
	@XmlElement(name = "Availability")
	protected List<ConferenceAvailabilityType> availabilities;

	/**
	 * Gets the value of the availabilities property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the availabilities property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getAvailabilities().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ConferenceAvailabilityType }
	 * 
	 * 
	 */
	public List<ConferenceAvailabilityType> getAvailabilities()
	{
		// Creating the list on first use means the getter never returns null, and callers can add
		// entries before marshalling.
		if (availabilities == null) {
			availabilities = new ArrayList<ConferenceAvailabilityType>();
		}
		return this.availabilities;
	}

}
