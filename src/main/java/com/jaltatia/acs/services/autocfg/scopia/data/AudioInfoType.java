package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for audioInfoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "audioInfoType", propOrder = { "defaultAudioMixerID", "numOfAudioMixers", "mixersInfoList" })
public class AudioInfoType {

    // Field access means JAXB reads and writes these fields directly and ignores the accessors.
    // propOrder lists the field names, so renaming a field requires updating propOrder too.
    @XmlElement(name = "DefaultAudioMixerID", required = true)
    protected String defaultAudioMixerID;
    // Not required, so this may stay null after unmarshalling. The count is kept as text and is
    // never parsed or checked against the mixer list.
    @XmlElement(name = "NumOfAudioMixers")
    protected String numOfAudioMixers;
    // The required flag only marks the schema. Without schema validation, a missing element still
    // leaves this field null.
    @XmlElement(name = "Mixers_Info_List", required = true)
    protected MixersInfoListType mixersInfoList;

    /**
     * Gets the value of the defaultAudioMixerID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDefaultAudioMixerID() {
        return defaultAudioMixerID;
    }

    /**
     * Sets the value of the defaultAudioMixerID property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDefaultAudioMixerID(String value) {
        this.defaultAudioMixerID = value;
    }

    /**
     * Gets the value of the numOfAudioMixers property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumOfAudioMixers() {
        return numOfAudioMixers;
    }

    /**
     * Sets the value of the numOfAudioMixers property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNumOfAudioMixers(String value) {
        this.numOfAudioMixers = value;
    }

    /**
     * Gets the value of the mixersInfoList property.
     * 
     * @return possible object is {@link MixersInfoListType }
     * 
     */
    public MixersInfoListType getMixersInfoList() {
        return mixersInfoList;
    }

    /**
     * Sets the value of the mixersInfoList property.
     * 
     * @param value
     *            allowed object is {@link MixersInfoListType }
     * 
     */
    public void setMixersInfoList(MixersInfoListType value) {
        this.mixersInfoList = value;
    }

}
