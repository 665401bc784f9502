package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

/**
 * Conference / Virtual Room advanced properties - whether to enable MCU
 * cascading, dynamic grow, duration after left, termination condition and
 * maximum participants.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "advancedPropertiesType", propOrder = {
		"enableMCUCascading", "allowDynamicGrow", "durationAfterLeft",
		"terminationCondition", "maxParticipants" })
public class AdvancedPropertiesType {

	// Boxed types let each setting be null, and a null setting is then left out of the XML. This
	// differs from the primitive flags on AbstractConferenceType, which are always written.
	@XmlElement(name = "EnableMCUCascading")
	protected Boolean enableMCUCascading;
	@XmlElement(name = "AllowDynamicGrow")
	protected Boolean allowDynamicGrow;
	// An xs:duration value, for example PT5M for five minutes or PT1H30M for ninety minutes.
	// Instances are built with DatatypeFactory.
	@XmlElement(name = "DurationAfterLeft")
	protected Duration durationAfterLeft;
	@XmlElement(name = "TerminationCondition")
	protected TerminationConditionType terminationCondition;
	// Null means no MaxParticipants element is sent. Nothing here rejects zero or negative counts;
	// they are stored and sent as given.
	@XmlElement(name = "MaxParticipants")
	protected Integer maxParticipants;

	/**
	 * Gets the value of the enableMCUCascading property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isEnableMCUCascading() {
		// Returns Boolean, not boolean, so using a null result directly in a condition unboxes it
		// and throws NullPointerException.
		return enableMCUCascading;
	}

	/**
	 * Sets the value of the enableMCUCascading property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setEnableMCUCascading(Boolean value) {
		this.enableMCUCascading = value;
	}

	/**
	 * Gets the value of the allowDynamicGrow property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAllowDynamicGrow() {
		return allowDynamicGrow;
	}

	/**
	 * Sets the value of the allowDynamicGrow property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAllowDynamicGrow(Boolean value) {
		this.allowDynamicGrow = value;
	}

	/**
	 * Gets the value of the durationAfterLeft property.
	 * 
	 * @return possible object is {@link Duration }
	 * 
	 */
	public Duration getDurationAfterLeft() {
		return durationAfterLeft;
	}

	/**
	 * Sets the value of the durationAfterLeft property.
	 * 
	 * @param value
	 *            allowed object is {@link Duration }
	 * 
	 */
	public void setDurationAfterLeft(Duration value) {
		this.durationAfterLeft = value;
	}

	/**
	 * Gets the value of the terminationCondition property.
	 * 
	 * @return possible object is {@link TerminationConditionType }
	 * 
	 */
	public TerminationConditionType getTerminationCondition() {
		return terminationCondition;
	}

	/**
	 * Sets the value of the terminationCondition property.
	 * 
	 * @param value
	 *            allowed object is {@link TerminationConditionType }
	 * 
	 */
	public void setTerminationCondition(TerminationConditionType value) {
		this.terminationCondition = value;
	}

	/**
	 * Gets the value of the maxParticipants property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMaxParticipants() {
		return maxParticipants;
	}

	/**
	 * Sets the value of the maxParticipants property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMaxParticipants(Integer value) {
		this.maxParticipants = value;
	}

}
