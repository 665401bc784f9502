package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for layoutInfoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layoutInfoType", propOrder = {
    "lid",
    "videoRole",
    "autoSwitchStatus",
    "autoSwitchTime",
    "isCustom",
    "isSwitching",
    "nssEnabled",
    "availableGeometriesMode",
    "currentVideoGeometryIndex",
    "availableGeometriesList",
    "displaySubFramesList",
    "currentSpeakerSubFrameIndex",
    "currentSpeakerFrameColor",
    "vaSubFrameIndex",
    "vaModeOn",
    "picS",
    "maxPicS",
    "canUpdatePicS",
    "frameTitleShowedState",
    "dynamic",
    "videoOutputList"
})
public class LayoutInfoType {

    // FIELD access binds these fields directly, so JAXB reads and writes them without calling the
    // accessors below. Each field name must match an entry in propOrder, and the XML carries the
    // elements in that order. Renaming a field without updating propOrder stops the context from
    // building. required=true marks an element as mandatory in a generated schema. An unmarshaller
    // with no schema set still accepts a missing element and leaves the field null.
    @XmlElement(name = "LID", required = true)
    protected String lid;
    @XmlElement(name = "VideoRole", required = true)
    protected VideoRoleType videoRole;
    @XmlElement(name = "Auto_Switch_Status", required = true)
    protected AutoSwitchStatusType autoSwitchStatus;
    // This is a long because the schema type is unsignedInt, whose range of 0 to 4294967295 does
    // not fit in an int; 4294967295 would read as -1 in an int. The field is primitive and
    // optional, so a missing Auto_Switch_Time unmarshals as 0 and marshalling always writes it. A
    // value of 0 and an absent element therefore look the same.
    @XmlElement(name = "Auto_Switch_Time")
    @XmlSchemaType(name = "unsignedInt")
    protected long autoSwitchTime;
    // IsCustom and IsSwitching are boxed Boolean, unlike the primitive flags further down. A
    // missing element stays null, and a null value is left out when marshalling.
    @XmlElement(name = "IsCustom")
    protected Boolean isCustom;
    @XmlElement(name = "IsSwitching")
    protected Boolean isSwitching;
    @XmlElement(name = "NSS_Enabled")
    protected String nssEnabled;
    @XmlElement(name = "Available_Geometries_Mode")
    protected String availableGeometriesMode;
    // A missing CurrentVideoGeometryIndex unmarshals as 0, the same as an explicit 0.
    // CurrentSpeakerSubFrameIndex and VASubFrameIndex behave the same way. All three are always
    // written on output because a primitive is never null.
    @XmlElement(name = "CurrentVideoGeometryIndex")
    protected int currentVideoGeometryIndex;
    @XmlElement(name = "Available_Geometries_List", required = true)
    protected AvailableGeometriesListType availableGeometriesList;
    @XmlElement(name = "Display_Sub_Frames_List", required = true)
    protected DisplaySubFramesListType displaySubFramesList;
    @XmlElement(name = "CurrentSpeakerSubFrameIndex")
    protected int currentSpeakerSubFrameIndex;
    @XmlElement(name = "CurrentSpeakerFrameColor", required = true)
    protected String currentSpeakerFrameColor;
    @XmlElement(name = "VASubFrameIndex")
    protected int vaSubFrameIndex;
    // VAModeOn, CanUpdatePicS and Dynamic are optional but primitive. They read as false when
    // absent and are always written, as false if never set.
    @XmlElement(name = "VAModeOn")
    protected boolean vaModeOn;
    // PicS and MaxPicS are held as plain text. This class does not parse or compare them, so it
    // enforces no relation between the two.
    @XmlElement(name = "PicS", required = true)
    protected String picS;
    @XmlElement(name = "MaxPicS", required = true)
    protected String maxPicS;
    @XmlElement(name = "CanUpdatePicS")
    protected boolean canUpdatePicS;
    @XmlElement(name = "FrameTitleShowedState", required = true)
    protected FrameTitleShowedStateType frameTitleShowedState;
    @XmlElement(name = "Dynamic")
    protected boolean dynamic;
    @XmlElement(name = "Video_Output_List", required = true)
    protected VideoOutputListType videoOutputList;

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
     * Gets the value of the autoSwitchStatus property.
     * 
     * @return
     *     possible object is
     *     {@link AutoSwitchStatusType }
     *     
     */
    public AutoSwitchStatusType getAutoSwitchStatus() {
        return autoSwitchStatus;
    }

    /**
     * Sets the value of the autoSwitchStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link AutoSwitchStatusType }
     *     
     */
    public void setAutoSwitchStatus(AutoSwitchStatusType value) {
        this.autoSwitchStatus = value;
    }

    /**
     * Gets the value of the autoSwitchTime property.
     * 
     */
    public long getAutoSwitchTime() {
        return autoSwitchTime;
    }

    /**
     * Sets the value of the autoSwitchTime property.
     * 
     */
    public void setAutoSwitchTime(long value) {
        this.autoSwitchTime = value;
    }

    /**
     * Gets the value of the isCustom property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCustom() {
        // This may return null when IsCustom was absent. Unboxing it into a boolean then throws
        // NullPointerException.
        return isCustom;
    }

    /**
     * Sets the value of the isCustom property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCustom(Boolean value) {
        this.isCustom = value;
    }

    /**
     * Gets the value of the isSwitching property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsSwitching() {
        // This may return null when IsSwitching was absent, so check for null before unboxing.
        return isSwitching;
    }

    /**
     * Sets the value of the isSwitching property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsSwitching(Boolean value) {
        this.isSwitching = value;
    }

    /**
     * Gets the value of the nssEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNSSEnabled() {
        return nssEnabled;
    }

    /**
     * Sets the value of the nssEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNSSEnabled(String value) {
        this.nssEnabled = value;
    }

    /**
     * Gets the value of the availableGeometriesMode property.
     * 
     */
    public String getAvailableGeometriesMode() {
        return availableGeometriesMode;
    }

    /**
     * Sets the value of the availableGeometriesMode property.
     * 
     */
    public void setAvailableGeometriesMode(String value) {
        this.availableGeometriesMode = value;
    }

    /**
     * Gets the value of the currentVideoGeometryIndex property.
     * 
     */
    public int getCurrentVideoGeometryIndex() {
        return currentVideoGeometryIndex;
    }

    /**
     * Sets the value of the currentVideoGeometryIndex property.
     * 
     */
    public void setCurrentVideoGeometryIndex(int value) {
        this.currentVideoGeometryIndex = value;
    }

    /**
     * Gets the value of the availableGeometriesList property.
     * 
     * @return
     *     possible object is
     *     {@link AvailableGeometriesListType }
     *     
     */
    public AvailableGeometriesListType getAvailableGeometriesList() {
        return availableGeometriesList;
    }

    /**
     * Sets the value of the availableGeometriesList property.
     * 
     * @param value
     *     allowed object is
     *     {@link AvailableGeometriesListType }
     *     
     */
    public void setAvailableGeometriesList(AvailableGeometriesListType value) {
        this.availableGeometriesList = value;
    }

    /**
     * Gets the value of the displaySubFramesList property.
     * 
     * @return
     *     possible object is
     *     {@link DisplaySubFramesListType }
     *     
     */
    public DisplaySubFramesListType getDisplaySubFramesList() {
        return displaySubFramesList;
    }

    /**
     * Sets the value of the displaySubFramesList property.
     * 
     * @param value
     *     allowed object is
     *     {@link DisplaySubFramesListType }
     *     
     */
    public void setDisplaySubFramesList(DisplaySubFramesListType value) {
        this.displaySubFramesList = value;
    }

    /**
     * Gets the value of the currentSpeakerSubFrameIndex property.
     * 
     */
    public int getCurrentSpeakerSubFrameIndex() {
        return currentSpeakerSubFrameIndex;
    }

    /**
     * Sets the value of the currentSpeakerSubFrameIndex property.
     * 
     */
    public void setCurrentSpeakerSubFrameIndex(int value) {
        this.currentSpeakerSubFrameIndex = value;
    }

    /**
     * Gets the value of the currentSpeakerFrameColor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCurrentSpeakerFrameColor() {
        return currentSpeakerFrameColor;
    }

    /**
     * Sets the value of the currentSpeakerFrameColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCurrentSpeakerFrameColor(String value) {
        this.currentSpeakerFrameColor = value;
    }

    /**
     * Gets the value of the vaSubFrameIndex property.
     * 
     */
    public int getVASubFrameIndex() {
        return vaSubFrameIndex;
    }

    /**
     * Sets the value of the vaSubFrameIndex property.
     * 
     */
    public void setVASubFrameIndex(int value) {
        this.vaSubFrameIndex = value;
    }

    /**
     * Gets the value of the vaModeOn property.
     * 
     */
    public boolean isVAModeOn() {
        return vaModeOn;
    }

    /**
     * Sets the value of the vaModeOn property.
     * 
     */
    public void setVAModeOn(boolean value) {
        this.vaModeOn = value;
    }

    /**
     * Gets the value of the picS property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPicS() {
        return picS;
    }

    /**
     * Sets the value of the picS property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPicS(String value) {
        this.picS = value;
    }

    /**
     * Gets the value of the maxPicS property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxPicS() {
        return maxPicS;
    }

    /**
     * Sets the value of the maxPicS property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxPicS(String value) {
        this.maxPicS = value;
    }

    /**
     * Gets the value of the canUpdatePicS property.
     * 
     */
    public boolean isCanUpdatePicS() {
        return canUpdatePicS;
    }

    /**
     * Sets the value of the canUpdatePicS property.
     * 
     */
    public void setCanUpdatePicS(boolean value) {
        this.canUpdatePicS = value;
    }

    /**
     * Gets the value of the frameTitleShowedState property.
     * 
     * @return
     *     possible object is
     *     {@link FrameTitleShowedStateType }
     *     
     */
    public FrameTitleShowedStateType getFrameTitleShowedState() {
        return frameTitleShowedState;
    }

    /**
     * Sets the value of the frameTitleShowedState property.
     * 
     * @param value
     *     allowed object is
     *     {@link FrameTitleShowedStateType }
     *     
     */
    public void setFrameTitleShowedState(FrameTitleShowedStateType value) {
        this.frameTitleShowedState = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     */
    public boolean isDynamic() {
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     */
    public void setDynamic(boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the videoOutputList property.
     * 
     * @return
     *     possible object is
     *     {@link VideoOutputListType }
     *     
     */
    public VideoOutputListType getVideoOutputList() {
        return videoOutputList;
    }

    /**
     * Sets the value of the videoOutputList property.
     * 
     * @param value
     *     allowed object is
     *     {@link VideoOutputListType }
     *     
     */
    public void setVideoOutputList(VideoOutputListType value) {
        this.videoOutputList = value;
    }

}
