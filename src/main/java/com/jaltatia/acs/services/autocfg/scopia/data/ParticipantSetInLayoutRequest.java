package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for participantSetInLayoutRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="participantSetInLayoutRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{}confRequestType">
 *       &lt;sequence>
 *         &lt;element name="ChairID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ParticipantLayout" type="{}participantLayoutType" minOccurs="0"/>
 *         &lt;element name="LayoutType" type="{http://www.w3.org/2001/XMLSchema}string" default="Video"/>
 *         &lt;element name="VideoRole" type="{}videoRoleType"/>
 *         &lt;element name="SbFrIndx" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "participantSetInLayoutRequestType", propOrder = {
    "chairID",
    "pid",
    "lid",
    "participantLayout",
    "layoutType",
    "videoRole",
    "sbFrIndx"
})
@XmlRootElement(name = "Participant_Set_In_Layout_Request")
public class ParticipantSetInLayoutRequest
    extends ConfRequestType
{

    // ChairID, PID, LID, ParticipantLayout and SbFrIndx are optional. Leaving any of them null
    // omits its element from the marshalled request.
    @XmlElement(name = "ChairID")
    protected String chairID;
    @XmlElement(name = "PID")
    protected String pid;
    @XmlElement(name = "LID")
    protected String lid;
    @XmlElement(name = "ParticipantLayout")
    protected ParticipantLayoutType participantLayout;
    // The Video default is applied only when a LayoutType element is present but empty on
    // unmarshal. An absent element leaves null here, and a null is not replaced by Video when
    // marshalling, so set it explicitly.
    @XmlElement(name = "LayoutType", required = true, defaultValue = "Video")
    protected String layoutType;
    // The schema requires VideoRole but nothing in this class enforces it. A null value marshals
    // without a VideoRole element.
    @XmlElement(name = "VideoRole", required = true)
    protected VideoRoleType videoRole;
    // Boxed Integer rather than int, so that null can mean no SbFrIndx element. A primitive would
    // always be written, as 0 when unset.
    @XmlElement(name = "SbFrIndx")
    protected Integer sbFrIndx;

    /**
     * Gets the value of the chairID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChairID() {
        return chairID;
    }

    /**
     * Sets the value of the chairID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChairID(String value) {
        this.chairID = value;
    }

    /**
     * Gets the value of the pid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPID() {
        return pid;
    }

    /**
     * Sets the value of the pid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPID(String value) {
        this.pid = value;
    }

    /**
     * Gets the value of the lid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLID() {
        return lid;
    }

    /**
     * Sets the value of the lid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLID(String value) {
        this.lid = value;
    }

    /**
     * Gets the value of the participantLayout property.
     * 
     * @return
     *     possible object is
     *     {@link ParticipantLayoutType }
     *     
     */
    public ParticipantLayoutType getParticipantLayout() {
        return participantLayout;
    }

    /**
     * Sets the value of the participantLayout property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParticipantLayoutType }
     *     
     */
    public void setParticipantLayout(ParticipantLayoutType value) {
        this.participantLayout = value;
    }

    /**
     * Gets the value of the layoutType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLayoutType() {
        // May return null even though the schema declares a default. Callers wanting Video have to
        // treat null as Video themselves.
        return layoutType;
    }

    /**
     * Sets the value of the layoutType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLayoutType(String value) {
        this.layoutType = value;
    }

    /**
     * Gets the value of the videoRole property.
     * 
     * @return
     *     possible object is
     *     {@link VideoRoleType }
     *     
     */
    public VideoRoleType getVideoRole() {
        return videoRole;
    }

    /**
     * Sets the value of the videoRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link VideoRoleType }
     *     
     */
    public void setVideoRole(VideoRoleType value) {
        this.videoRole = value;
    }

    /**
     * Gets the value of the sbFrIndx property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSbFrIndx() {
        // Null means the element was absent. Unboxing the result directly throws
        // NullPointerException.
        return sbFrIndx;
    }

    /**
     * Sets the value of the sbFrIndx property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSbFrIndx(Integer value) {
        this.sbFrIndx = value;
    }

}
