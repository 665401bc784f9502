package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for listOfCostsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listOfCostsType", propOrder = {
    "audio",
    "video",
    "data",
    "presentation",
    "encryption"
})
public class ListOfCostsType {

    // All five elements are required and are written in the fixed order Audio, Video, Data,
    // Presentation, Encryption. The required flag only takes effect when a schema is set on the
    // unmarshaller or marshaller. Otherwise a missing element leaves its field null, and a null
    // field is simply omitted on output. Each cost part is its own bound type, so its contents
    // follow that type's mapping, not this one.
    @XmlElement(name = "Audio", required = true)
    protected AudioType audio;
    @XmlElement(name = "Video", required = true)
    protected VideoType video;
    @XmlElement(name = "Data", required = true)
    protected DataType data;
    @XmlElement(name = "Presentation", required = true)
    protected PresentationType presentation;
    @XmlElement(name = "Encryption", required = true)
    protected EncryptionType encryption;

    /**
     * Gets the value of the audio property.
     * 
     * @return
     *     possible object is
     *     {@link AudioType }
     *     
     */
    public AudioType getAudio() {
        return audio;
    }

    /**
     * Sets the value of the audio property.
     * 
     * @param value
     *     allowed object is
     *     {@link AudioType }
     *     
     */
    public void setAudio(AudioType value) {
        this.audio = value;
    }

    /**
     * Gets the value of the video property.
     * 
     * @return
     *     possible object is
     *     {@link VideoType }
     *     
     */
    public VideoType getVideo() {
        return video;
    }

    /**
     * Sets the value of the video property.
     * 
     * @param value
     *     allowed object is
     *     {@link VideoType }
     *     
     */
    public void setVideo(VideoType value) {
        this.video = value;
    }

    /**
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link DataType }
     *     
     */
    public DataType getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataType }
     *     
     */
    public void setData(DataType value) {
        this.data = value;
    }

    /**
     * Gets the value of the presentation property.
     * 
     * @return
     *     possible object is
     *     {@link PresentationType }
     *     
     */
    public PresentationType getPresentation() {
        return presentation;
    }

    /**
     * Sets the value of the presentation property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentationType }
     *     
     */
    public void setPresentation(PresentationType value) {
        this.presentation = value;
    }

    /**
     * Gets the value of the encryption property.
     * 
     * @return
     *     possible object is
     *     {@link EncryptionType }
     *     
     */
    public EncryptionType getEncryption() {
        return encryption;
    }

    /**
     * Sets the value of the encryption property.
     * 
     * @param value
     *     allowed object is
     *     {@link EncryptionType }
     *     
     */
    public void setEncryption(EncryptionType value) {
        this.encryption = value;
    }

}
