package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for invitePartType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invitePartType", propOrder = {
    "dialStr",
    "partName",
    "displayName",
    "viaNode",
    "gucid",
    "callDirection",
    "keyFrameRate",
    "dialOutTimeout",
    "prefCallRate",
    "initVolume",
    "referenceID",
    "lang",
    "protocolType",
    "hirarchy",
    "dialin",
    "fromExternalApp",
    "pid",
    "uui",
    "userInfo",
    "setInLayoutList",
    "setOutLayoutParams",
    "listOfCosts",
    "replaces",
    "legId",
    "audioIsolationMode",
    "videoIsolationMode",
    "useEmptyInvite",
    "recorder",
    "applCallType"
})
public class InvitePartType {

    // propOrder sets the output element order and names Java fields. Adding, removing or renaming
    // a field needs the matching change there, or JAXB rejects the class when the context is
    // built. Required fields are enforced only when a schema is set for validation.
    @XmlElement(name = "DialStr", required = true)
    protected String dialStr;
    @XmlElement(name = "PartName", required = true)
    protected String partName;
    // Optional strings left null are left out of the output, not written as empty elements.
    @XmlElement(name = "DisplayName")
    protected String displayName;
    @XmlElement(name = "ViaNode")
    protected String viaNode;
    @XmlElement(name = "Gucid")
    protected String gucid;
    @XmlElement(name = "CallDirection")
    protected String callDirection;
    @XmlElement(name = "KeyFrameRate")
    protected String keyFrameRate;
    // defaultValue does not initialize the field. A new object, or XML without Dial_out_timeout,
    // leaves it null, so callers must handle null rather than expect 600. The same holds for
    // InitVolume and LegId below.
    @XmlElement(name = "Dial_out_timeout", defaultValue = "600")
    protected Integer dialOutTimeout;
    // PrefCallRate is a string, so the rate passes through as written, with no numeric check.
    @XmlElement(name = "PrefCallRate", required = true)
    protected String prefCallRate;
    // A null InitVolume is not written at all, so the receiver sees no element rather than 0.
    @XmlElement(name = "InitVolume", defaultValue = "0")
    protected Integer initVolume;
    @XmlElement(name = "ReferenceID")
    protected String referenceID;
    @XmlElement(name = "Lang")
    protected String lang;
    // ProtocolType and the other object-typed required fields have no default. A new instance
    // leaves them null until set.
    @XmlElement(name = "ProtocolType", required = true)
    protected ProtocolType protocolType;
    @XmlElement(name = "Hirarchy")
    protected String hirarchy;
    @XmlElement(name = "Dialin")
    protected String dialin;
    // Without @XmlElement, JAXB uses the field name as the element name, so this is written as
    // fromExternalApp, unlike the capitalized names around it. Renaming the field changes the XML.
    protected String fromExternalApp;
    // Binding ignores getPID, setPID, getUUI and setUUI. The element names PID and UUI come from
    // these annotations.
    @XmlElement(name = "PID")
    protected String pid;
    @XmlElement(name = "UUI")
    protected String uui;
    @XmlElement(name = "UserInfo")
    protected String userInfo;
    // Set_In_Layout_List is optional. Set_Out_Layout_Params, List_Of_Costs and Replaces are
    // required in the schema but are still null on a new object.
    @XmlElement(name = "Set_In_Layout_List")
    protected SetInLayoutListType setInLayoutList;
    @XmlElement(name = "Set_Out_Layout_Params", required = true)
    protected SetOutLayoutParamsType setOutLayoutParams;
    @XmlElement(name = "List_Of_Costs", required = true)
    protected ListOfCostsType listOfCosts;
    @XmlElement(name = "Replaces", required = true)
    protected ReplacesType replaces;
    // LegId is an Integer rather than an int, so an unset leg id is null and left out of the XML
    // instead of written as 0.
    @XmlElement(name = "LegId", defaultValue = "0")
    protected Integer legId;
    // These four are primitive booleans. An absent element unmarshals to false, and because a
    // primitive is never null, all four are always marshalled, as false when never set.
    @XmlElement(name = "AudioIsolationMode")
    protected boolean audioIsolationMode;
    @XmlElement(name = "VideoIsolationMode")
    protected boolean videoIsolationMode;
    @XmlElement(name = "UseEmptyInvite")
    protected boolean useEmptyInvite;
    @XmlElement(name = "Recorder")
    protected boolean recorder;
    // ApplCallType is required and object-typed, so it stays null on a new object. It is written
    // last, after Recorder, as propOrder lists.
    @XmlElement(name = "ApplCallType", required = true)
    protected ApplCallTypeType applCallType;

    /**
     * Gets the value of the dialStr property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDialStr() {
        return dialStr;
    }

    /**
     * Sets the value of the dialStr property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDialStr(String value) {
        this.dialStr = value;
    }

    /**
     * Gets the value of the partName property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartName() {
        return partName;
    }

    /**
     * Sets the value of the partName property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPartName(String value) {
        this.partName = value;
    }

    /**
     * Gets the value of the displayName property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the value of the displayName property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * Gets the value of the viaNode property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getViaNode() {
        return viaNode;
    }

    /**
     * Sets the value of the viaNode property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setViaNode(String value) {
        this.viaNode = value;
    }

    /**
     * Gets the value of the gucid property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGucid() {
        return gucid;
    }

    /**
     * Sets the value of the gucid property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGucid(String value) {
        this.gucid = value;
    }

    /**
     * Gets the value of the callDirection property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCallDirection() {
        return callDirection;
    }

    /**
     * Sets the value of the callDirection property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCallDirection(String value) {
        this.callDirection = value;
    }

    /**
     * Gets the value of the keyFrameRate property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKeyFrameRate() {
        return keyFrameRate;
    }

    /**
     * Sets the value of the keyFrameRate property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKeyFrameRate(String value) {
        this.keyFrameRate = value;
    }

    /**
     * Gets the value of the dialOutTimeout property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDialOutTimeout() {
        // This may return null, as the note on the field explains.
        return dialOutTimeout;
    }

    /**
     * Sets the value of the dialOutTimeout property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDialOutTimeout(Integer value) {
        // Passing null removes Dial_out_timeout from the output, and reading that XML back gives
        // null again, not 600.
        this.dialOutTimeout = value;
    }

    /**
     * Gets the value of the prefCallRate property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrefCallRate() {
        return prefCallRate;
    }

    /**
     * Sets the value of the prefCallRate property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrefCallRate(String value) {
        this.prefCallRate = value;
    }

    /**
     * Gets the value of the initVolume property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getInitVolume() {
        return initVolume;
    }

    /**
     * Sets the value of the initVolume property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setInitVolume(Integer value) {
        // Passing null leaves InitVolume out of the output rather than writing 0.
        this.initVolume = value;
    }

    /**
     * Gets the value of the referenceID property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenceID() {
        return referenceID;
    }

    /**
     * Sets the value of the referenceID property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenceID(String value) {
        this.referenceID = value;
    }

    /**
     * Gets the value of the lang property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLang() {
        return lang;
    }

    /**
     * Sets the value of the lang property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLang(String value) {
        this.lang = value;
    }

    /**
     * Gets the value of the protocolType property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link ProtocolType }
     *     
     */
    public ProtocolType getProtocolType() {
        return protocolType;
    }

    /**
     * Sets the value of the protocolType property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link ProtocolType }
     *     
     */
    public void setProtocolType(ProtocolType value) {
        // No check is made here: null is accepted even though ProtocolType is required.
        this.protocolType = value;
    }

    /**
     * Gets the value of the hirarchy property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHirarchy() {
        return hirarchy;
    }

    /**
     * Sets the value of the hirarchy property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHirarchy(String value) {
        this.hirarchy = value;
    }

    /**
     * Gets the value of the dialin property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDialin() {
        return dialin;
    }

    /**
     * Sets the value of the dialin property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDialin(String value) {
        this.dialin = value;
    }

    /**
     * Gets the value of the fromExternalApp property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFromExternalApp() {
        // This value binds to the element named fromExternalApp.
        return fromExternalApp;
    }

    /**
     * Sets the value of the fromExternalApp property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFromExternalApp(String value) {
        this.fromExternalApp = value;
    }

    /**
     * Gets the value of the pid property.
     * <p>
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
     * <p>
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
     * Gets the value of the uui property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUUI() {
        return uui;
    }

    /**
     * Sets the value of the uui property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUUI(String value) {
        this.uui = value;
    }

    /**
     * Gets the value of the userInfo property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserInfo() {
        return userInfo;
    }

    /**
     * Sets the value of the userInfo property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserInfo(String value) {
        this.userInfo = value;
    }

    /**
     * Gets the value of the setInLayoutList property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link SetInLayoutListType }
     *     
     */
    public SetInLayoutListType getSetInLayoutList() {
        return setInLayoutList;
    }

    /**
     * Sets the value of the setInLayoutList property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link SetInLayoutListType }
     *     
     */
    public void setSetInLayoutList(SetInLayoutListType value) {
        this.setInLayoutList = value;
    }

    /**
     * Gets the value of the setOutLayoutParams property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link SetOutLayoutParamsType }
     *     
     */
    public SetOutLayoutParamsType getSetOutLayoutParams() {
        return setOutLayoutParams;
    }

    /**
     * Sets the value of the setOutLayoutParams property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link SetOutLayoutParamsType }
     *     
     */
    public void setSetOutLayoutParams(SetOutLayoutParamsType value) {
        this.setOutLayoutParams = value;
    }

    /**
     * Gets the value of the listOfCosts property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link ListOfCostsType }
     *     
     */
    public ListOfCostsType getListOfCosts() {
        return listOfCosts;
    }

    /**
     * Sets the value of the listOfCosts property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfCostsType }
     *     
     */
    public void setListOfCosts(ListOfCostsType value) {
        this.listOfCosts = value;
    }

    /**
     * Gets the value of the replaces property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link ReplacesType }
     *     
     */
    public ReplacesType getReplaces() {
        return replaces;
    }

    /**
     * Sets the value of the replaces property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link ReplacesType }
     *     
     */
    public void setReplaces(ReplacesType value) {
        this.replaces = value;
    }

    /**
     * Gets the value of the legId property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLegId() {
        return legId;
    }

    /**
     * Sets the value of the legId property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLegId(Integer value) {
        // Passing null leaves LegId out of the output.
        this.legId = value;
    }

    /**
     * Gets the value of the audioIsolationMode property.
     */
    public boolean isAudioIsolationMode() {
        // This returns false when the element was absent, so absence cannot be told apart from an
        // explicit false.
        return audioIsolationMode;
    }

    /**
     * Sets the value of the audioIsolationMode property.
     */
    public void setAudioIsolationMode(boolean value) {
        this.audioIsolationMode = value;
    }

    /**
     * Gets the value of the videoIsolationMode property.
     */
    public boolean isVideoIsolationMode() {
        return videoIsolationMode;
    }

    /**
     * Sets the value of the videoIsolationMode property.
     */
    public void setVideoIsolationMode(boolean value) {
        this.videoIsolationMode = value;
    }

    /**
     * Gets the value of the useEmptyInvite property.
     */
    public boolean isUseEmptyInvite() {
        return useEmptyInvite;
    }

    /**
     * Sets the value of the useEmptyInvite property.
     */
    public void setUseEmptyInvite(boolean value) {
        this.useEmptyInvite = value;
    }

    /**
     * Gets the value of the recorder property.
     */
    public boolean isRecorder() {
        return recorder;
    }

    /**
     * Sets the value of the recorder property.
     */
    public void setRecorder(boolean value) {
        this.recorder = value;
    }

    /**
     * Gets the value of the applCallType property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link ApplCallTypeType }
     *     
     */
    public ApplCallTypeType getApplCallType() {
        return applCallType;
    }

    /**
     * Sets the value of the applCallType property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link ApplCallTypeType }
     *     
     */
    public void setApplCallType(ApplCallTypeType value) {
        this.applCallType = value;
    }

}
