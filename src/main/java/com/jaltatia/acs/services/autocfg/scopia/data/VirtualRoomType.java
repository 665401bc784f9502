package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for virtualRoomType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "virtualRoomType", propOrder = { "virtualRoomId", "name",
	"description", "_public", "_default", "maxParticipants",
	"allowRecording" })
public class VirtualRoomType extends AbstractConferenceType {

    // Binding uses these fields directly. Elements from AbstractConferenceType come before the
    // ones in propOrder when marshalled.
    @XmlElement(name = "VirtualRoomId")
    protected String virtualRoomId;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Description")
    protected String description;
    // public and default are Java keywords, hence the underscores. propOrder must name the fields
    // "_public" and "_default", while the XML names stay Public and Default.
    @XmlElement(name = "Public", defaultValue = "false")
    protected boolean _public;
    // An absent element leaves false, the primitive default, which matches defaultValue.
    @XmlElement(name = "Default", defaultValue = "false")
    protected boolean _default;
    // Integer, so an absent element stays null, distinct from an explicit 0. Unboxing that null
    // throws NullPointerException.
    @XmlElement(name = "MaxParticipants")
    protected Integer maxParticipants;
    // null when the element is absent.
    @XmlElement(name = "AllowRecording")
    protected RecordingStreamingPolicyType allowRecording;

    /**
     * Gets the value of the virtualRoomId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVirtualRoomId() {
	return virtualRoomId;
    }

    /**
     * Sets the value of the virtualRoomId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVirtualRoomId(String value) {
	this.virtualRoomId = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
	return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
	this.name = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
	return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescription(String value) {
	this.description = value;
    }

    /**
     * Gets the value of the public property.
     * 
     */
    public boolean isPublic() {
	return _public;
    }

    /**
     * Sets the value of the public property.
     * 
     */
    public void setPublic(boolean value) {
	this._public = value;
    }

    /**
     * Gets the value of the default property.
     * 
     */
    public boolean isDefault() {
	return _default;
    }

    /**
     * Sets the value of the default property.
     * 
     */
    public void setDefault(boolean value) {
	this._default = value;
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
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setMaxParticipants(Integer value) {
	this.maxParticipants = value;
    }

    /**
     * Gets the value of the allowRecording property.
     * 
     * @return possible object is {@link RecordingStreamingPolicyType }
     * 
     */
    public RecordingStreamingPolicyType getAllowRecording() {
	return allowRecording;
    }

    /**
     * Sets the value of the allowRecording property.
     * 
     * @param value allowed object is {@link RecordingStreamingPolicyType }
     * 
     */
    public void setAllowRecording(RecordingStreamingPolicyType value) {
	this.allowRecording = value;
    }

}
