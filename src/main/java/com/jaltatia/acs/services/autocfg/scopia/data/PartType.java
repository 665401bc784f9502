package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             This type represents a Participant structure. 
 *          
 * 
 * <p>Java class for partType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "partType", propOrder = {
    "pid",
    "gucid",
    "sourceIdCSRC",
    "scopiapid",
    "dialStrPrefix",
    "protocol",
    "dialStr",
    "displayDialStr",
    "partName",
    "ip",
    "epType",
    "mediaType",
    "epDesc",
    "vIn",
    "vOut",
    "aIn",
    "aOut",
    "vIn2",
    "vOut2",
    "galleryLayoutMode",
    "dataM",
    "vMuteIn",
    "vMuteOut",
    "aMuteIn",
    "aMuteOut",
    "aInVolume",
    "invited",
    "isMaster",
    "isFECCEnabled",
    "startT",
    "pConfGID",
    "pConfType",
    "visibility",
    "isLecturer",
    "tpid",
    "conSt",
    "bosid",
    "encryption",
    "dispInLOuts",
    "dispLOut",
    "dispOPut",
    "discRsn",
    "pExInfo",
    "maxBitRate",
    "mcu",
    "presentationAuthorized",
    "isExternal",
    "autoswithID",
    "isAudioOnly",
    "isAACLink",
    "isSubscriber",
    "role",
    "webConference",
    "audioIsolationMode",
    "videoIsolationMode",
    "protocolType",
    "sourceList",
    "destinationList",
    "videoProperties",
    "referenceID",
    "isConnected",
    "isRemote",
    "qaSt",
    "voteSt",
    "videoMonitoringClassification",
    "isManualClassification",
    "videoMonitoringInClassification",
    "lang",
    "sourceID",
    "handRaised",
    "aInStatus",
    "vInStatus"
})
public class PartType {

    // Binding is by field (XmlAccessType.FIELD), so JAXB reads and writes these fields directly
    // and never calls the accessors below. Any check or conversion added to a getter or setter is
    // bypassed during marshalling and unmarshalling. Every field name must also appear in the
    // propOrder list on the class, in the order the elements are written. Renaming a field without
    // updating that list makes JAXB fail when it builds its context. The required flag only shapes
    // the generated schema: a document without PID still unmarshals, leaving pid null, and a null
    // pid is left out on output.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    // GUCID is optional and stays null whenever the incoming message does not carry it.
    @XmlElement(name = "GUCID")
    protected String gucid;
    // Element names are matched exactly and case-sensitively against the annotation string, not
    // the field name. For example, "SourceIdCSRC" on the wire binds here, while "SourceIDCSRC"
    // would be silently ignored.
    @XmlElement(name = "SourceIdCSRC", required = true)
    protected String sourceIdCSRC;
    // SCOPIAPID is optional here, while several notification types mark the same element required.
    // Code that reads it from a PartType must allow for null.
    @XmlElement(name = "SCOPIAPID")
    protected String scopiapid;
    @XmlElement(name = "DialStrPrefix")
    protected String dialStrPrefix;
    // Protocol is a raw Integer and is bound independently of the ProtocolType element further
    // down. Nothing in this class keeps the two consistent, and this one is null when absent.
    @XmlElement(name = "Protocol")
    protected Integer protocol;
    // DialStr is required, but DialStrPrefix and DisplayDialStr are optional. Either of those two
    // can be null while DialStr is set.
    @XmlElement(name = "DialStr", required = true)
    protected String dialStr;
    @XmlElement(name = "DisplayDialStr")
    protected String displayDialStr;
    @XmlElement(name = "PartName", required = true)
    protected String partName;
    @XmlElement(name = "IP", required = true)
    protected String ip;
    // Structured and typed elements such as EPType and MediaType are held by reference. The
    // getters return the same object stored here, so changing it through a getter changes this
    // participant.
    @XmlElement(name = "EPType", required = true)
    protected EpTypeType epType;
    @XmlElement(name = "MediaType", required = true)
    protected MediaTypeType mediaType;
    @XmlElement(name = "EPDesc", required = true)
    protected String epDesc;
    // The four codec fields hold nested objects by reference; no copy is made on get or set.
    @XmlElement(name = "VIn", required = true)
    protected VideoCodecType vIn;
    @XmlElement(name = "VOut", required = true)
    protected VideoCodecType vOut;
    @XmlElement(name = "AIn", required = true)
    protected AudioCodecType aIn;
    @XmlElement(name = "AOut", required = true)
    protected AudioCodecType aOut;
    // The second video pair is marked required like the first and binds the same way. Its
    // accessors follow the same pattern as VIn/VOut.
    @XmlElement(name = "VIn2", required = true)
    protected VideoCodecType vIn2;
    @XmlElement(name = "VOut2", required = true)
    protected VideoCodecType vOut2;
    // A Boolean wrapper gives three states: true, false, or null when the element is absent.
    // Unboxing a null value in a condition throws NullPointerException.
    @XmlElement(name = "GalleryLayoutMode")
    protected Boolean galleryLayoutMode;
    // Data, mute, invitation and master flags are kept as String, not boolean. The text from the
    // message is stored as received, with no parsing or normalising here, and callers compare the
    // text themselves.
    @XmlElement(name = "DataM", required = true)
    protected String dataM;
    @XmlElement(name = "VMuteIn", required = true)
    protected String vMuteIn;
    @XmlElement(name = "VMuteOut", required = true)
    protected String vMuteOut;
    @XmlElement(name = "AMuteIn", required = true)
    protected String aMuteIn;
    @XmlElement(name = "AMuteOut", required = true)
    protected String aMuteOut;
    // AInVolume is a primitive int, so it can never be null and is always written on output. An
    // absent element leaves 0, the same as the declared default, so a missing volume cannot be
    // told apart from an explicit 0.
    @XmlElement(name = "AInVolume", defaultValue = "0")
    protected int aInVolume;
    @XmlElement(name = "Invited", required = true)
    protected String invited;
    @XmlElement(name = "IsMaster", required = true)
    protected String isMaster;
    // As a primitive boolean, IsFECCEnabled reads false when absent and is always marshalled. The
    // Boolean fields, by contrast, are omitted when null.
    @XmlElement(name = "IsFECCEnabled")
    protected boolean isFECCEnabled;
    @XmlElement(name = "StartT", required = true)
    protected String startT;
    @XmlElement(name = "PConfGID", required = true)
    protected String pConfGID;
    @XmlElement(name = "PConfType", required = true)
    protected PConfTypeType pConfType;
    @XmlElement(name = "Visibility", required = true)
    protected VisibilityType visibility;
    // IsLecturer is also primitive: false when absent, and always present in the output.
    @XmlElement(name = "IsLecturer")
    protected boolean isLecturer;
    @XmlElement(name = "TPID", required = true)
    protected String tpid;
    @XmlElement(name = "ConSt", required = true)
    protected ConStType conSt;
    // BOSID is not marked required, yet it is always emitted because an int cannot be null. An
    // absent element reads as 0.
    @XmlElement(name = "BOSID")
    protected int bosid;
    @XmlElement(name = "Encryption", required = true)
    protected EncryptionTypeType encryption;
    // The wire name Disp_In_LOuts uses underscores while the field name does not. The annotation
    // carries the XML name, so the field can be renamed (together with propOrder) without changing
    // the XML.
    @XmlElement(name = "Disp_In_LOuts", required = true)
    protected DispInLOutsType dispInLOuts;
    @XmlElement(name = "DispLOut")
    protected String dispLOut;
    @XmlElement(name = "DispOPut", required = true)
    protected String dispOPut;
    @XmlElement(name = "DiscRsn", required = true)
    protected DiscRsnType discRsn;
    // The same applies to P_Ex_Info. The annotation string must keep its underscores for incoming
    // elements to bind.
    @XmlElement(name = "P_Ex_Info")
    protected PExInfoType pExInfo;
    // MaxBitRate is a primitive int: 0 when absent and always written, so 0 also stands for "not
    // given".
    @XmlElement(name = "MaxBitRate")
    protected int maxBitRate;
    @XmlElement(name = "MCU")
    protected McuType mcu;
    @XmlElement(name = "PresentationAuthorized")
    protected String presentationAuthorized;
    @XmlElement(name = "IsExternal")
    protected String isExternal;
    // The element name AutoswithID must stay spelled exactly as in the annotation. Changing the
    // string would stop it matching incoming messages, and the field would stay null.
    @XmlElement(name = "AutoswithID")
    protected Integer autoswithID;
    // IsAudioOnly and IsAACLink are optional String flags. Null means the element was absent,
    // which is distinct from any text value.
    @XmlElement(name = "IsAudioOnly")
    protected String isAudioOnly;
    @XmlElement(name = "IsAACLink")
    protected String isAACLink;
    // IsSubscriber is the only one of this group of String flags marked required.
    @XmlElement(name = "IsSubscriber", required = true)
    protected String isSubscriber;
    @XmlElement(name = "Role")
    protected String role;
    @XmlElement(name = "WebConference")
    protected WebConferenceType webConference;
    // The isolation modes are Boolean wrappers, so null, meaning absent, must be handled
    // separately from false.
    @XmlElement(name = "AudioIsolationMode")
    protected Boolean audioIsolationMode;
    @XmlElement(name = "VideoIsolationMode")
    protected Boolean videoIsolationMode;
    @XmlElement(name = "ProtocolType")
    protected ProtocolType protocolType;
    // Source_List and Destination_List are single wrapper objects. When the element is absent the
    // field is null, not an empty list.
    @XmlElement(name = "Source_List")
    protected SourceListType sourceList;
    @XmlElement(name = "Destination_List")
    protected DestinationListType destinationList;
    @XmlElement(name = "VideoProperties")
    protected VideoPropertiesType videoProperties;
    @XmlElement(name = "ReferenceID")
    protected String referenceID;
    // IsConnected and IsRemote are Boolean wrappers. Their is-prefixed getters can return null.
    @XmlElement(name = "IsConnected")
    protected Boolean isConnected;
    @XmlElement(name = "IsRemote")
    protected Boolean isRemote;
    @XmlElement(name = "QASt")
    protected String qaSt;
    @XmlElement(name = "VoteSt")
    protected String voteSt;
    // VideoMonitoringClassification is an Integer and stays null when absent.
    // VideoMonitoringInClassification is a separate String element bound on its own.
    @XmlElement(name = "VideoMonitoringClassification")
    protected Integer videoMonitoringClassification;
    @XmlElement(name = "IsManualClassification")
    protected Boolean isManualClassification;
    @XmlElement(name = "VideoMonitoringInClassification") 
    protected String videoMonitoringInClassification;
    @XmlElement(name = "Lang")
    protected String lang;
    @XmlElement(name = "SourceID")
    protected String sourceID;
    // HandRaised is a Boolean wrapper and is null when the element is absent.
    @XmlElement(name = "HandRaised")
    protected Boolean handRaised;
    @XmlElement(name = "AInStatus")
    protected String aInStatus;
    @XmlElement(name = "VInStatus")
    protected String vInStatus;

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
     * Gets the value of the gucid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGUCID() {
        return gucid;
    }

    /**
     * Sets the value of the gucid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGUCID(String value) {
        this.gucid = value;
    }

    /**
     * Gets the value of the sourceIdCSRC property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSourceIdCSRC() {
        return sourceIdCSRC;
    }

    /**
     * Sets the value of the sourceIdCSRC property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSourceIdCSRC(String value) {
        this.sourceIdCSRC = value;
    }

    /**
     * Gets the value of the scopiapid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSCOPIAPID() {
        return scopiapid;
    }

    /**
     * Sets the value of the scopiapid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSCOPIAPID(String value) {
        this.scopiapid = value;
    }

    /**
     * Gets the value of the dialStrPrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDialStrPrefix() {
        return dialStrPrefix;
    }

    /**
     * Sets the value of the dialStrPrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDialStrPrefix(String value) {
        this.dialStrPrefix = value;
    }

    /**
     * Gets the value of the protocol property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getProtocol() {
        return protocol;
    }

    /**
     * Sets the value of the protocol property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setProtocol(Integer value) {
        this.protocol = value;
    }

    /**
     * Gets the value of the dialStr property.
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
     * Gets the value of the displayDialStr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayDialStr() {
        return displayDialStr;
    }

    /**
     * Sets the value of the displayDialStr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayDialStr(String value) {
        this.displayDialStr = value;
    }

    /**
     * Gets the value of the partName property.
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
     * Gets the value of the ip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIP() {
        return ip;
    }

    /**
     * Sets the value of the ip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIP(String value) {
        this.ip = value;
    }

    /**
     * Gets the value of the epType property.
     * 
     * @return
     *     possible object is
     *     {@link EpTypeType }
     *     
     */
    public EpTypeType getEPType() {
        return epType;
    }

    /**
     * Sets the value of the epType property.
     * 
     * @param value
     *     allowed object is
     *     {@link EpTypeType }
     *     
     */
    public void setEPType(EpTypeType value) {
        this.epType = value;
    }

    /**
     * Gets the value of the mediaType property.
     * 
     * @return
     *     possible object is
     *     {@link MediaTypeType }
     *     
     */
    public MediaTypeType getMediaType() {
        return mediaType;
    }

    /**
     * Sets the value of the mediaType property.
     * 
     * @param value
     *     allowed object is
     *     {@link MediaTypeType }
     *     
     */
    public void setMediaType(MediaTypeType value) {
        this.mediaType = value;
    }

    /**
     * Gets the value of the epDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEPDesc() {
        return epDesc;
    }

    /**
     * Sets the value of the epDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEPDesc(String value) {
        this.epDesc = value;
    }

    /**
     * Gets the value of the vIn property.
     * 
     * @return
     *     possible object is
     *     {@link VideoCodecType }
     *     
     */
    public VideoCodecType getVIn() {
        return vIn;
    }

    /**
     * Sets the value of the vIn property.
     * 
     * @param value
     *     allowed object is
     *     {@link VideoCodecType }
     *     
     */
    public void setVIn(VideoCodecType value) {
        this.vIn = value;
    }

    /**
     * Gets the value of the vOut property.
     * 
     * @return
     *     possible object is
     *     {@link VideoCodecType }
     *     
     */
    public VideoCodecType getVOut() {
        return vOut;
    }

    /**
     * Sets the value of the vOut property.
     * 
     * @param value
     *     allowed object is
     *     {@link VideoCodecType }
     *     
     */
    public void setVOut(VideoCodecType value) {
        this.vOut = value;
    }

    /**
     * Gets the value of the aIn property.
     * 
     * @return
     *     possible object is
     *     {@link AudioCodecType }
     *     
     */
    public AudioCodecType getAIn() {
        return aIn;
    }

    /**
     * Sets the value of the aIn property.
     * 
     * @param value
     *     allowed object is
     *     {@link AudioCodecType }
     *     
     */
    public void setAIn(AudioCodecType value) {
        this.aIn = value;
    }

    /**
     * Gets the value of the aOut property.
     * 
     * @return
     *     possible object is
     *     {@link AudioCodecType }
     *     
     */
    public AudioCodecType getAOut() {
        return aOut;
    }

    /**
     * Sets the value of the aOut property.
     * 
     * @param value
     *     allowed object is
     *     {@link AudioCodecType }
     *     
     */
    public void setAOut(AudioCodecType value) {
        this.aOut = value;
    }
    
    // The accessors for the second video pair store and return the reference as is, without
    // copying.
    public VideoCodecType getVIn2() {
        return vIn2;
    }

    public void setVIn2(VideoCodecType value) {
        this.vIn2 = value;
    }

    public VideoCodecType getVOut2() {
        return vOut2;
    }

    public void setVOut2(VideoCodecType value) {
        this.vOut2 = value;
    }

    /**
     * Gets the value of the galleryLayoutMode property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isGalleryLayoutMode() {
        // The is-prefix with a Boolean wrapper return is not recognised as a getter by JavaBeans
        // introspection, which accepts it only for primitive boolean. Tools relying on that see no
        // readable property. JAXB is unaffected because it binds the field.
        return galleryLayoutMode;
    }

    /**
     * Sets the value of the galleryLayoutMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setGalleryLayoutMode(Boolean value) {
        this.galleryLayoutMode = value;
    }

    /**
     * Gets the value of the dataM property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataM() {
        return dataM;
    }

    /**
     * Sets the value of the dataM property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataM(String value) {
        this.dataM = value;
    }

    /**
     * Gets the value of the vMuteIn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVMuteIn() {
        return vMuteIn;
    }

    /**
     * Sets the value of the vMuteIn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVMuteIn(String value) {
        this.vMuteIn = value;
    }

    /**
     * Gets the value of the vMuteOut property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVMuteOut() {
        return vMuteOut;
    }

    /**
     * Sets the value of the vMuteOut property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVMuteOut(String value) {
        this.vMuteOut = value;
    }

    /**
     * Gets the value of the aMuteIn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAMuteIn() {
        return aMuteIn;
    }

    /**
     * Sets the value of the aMuteIn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAMuteIn(String value) {
        this.aMuteIn = value;
    }

    /**
     * Gets the value of the aMuteOut property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAMuteOut() {
        return aMuteOut;
    }

    /**
     * Sets the value of the aMuteOut property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAMuteOut(String value) {
        this.aMuteOut = value;
    }

    /**
     * Gets the value of the aInVolume property.
     * 
     */
    public int getAInVolume() {
        return aInVolume;
    }

    /**
     * Sets the value of the aInVolume property.
     * 
     */
    public void setAInVolume(int value) {
        this.aInVolume = value;
    }

    /**
     * Gets the value of the invited property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInvited() {
        return invited;
    }

    /**
     * Sets the value of the invited property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInvited(String value) {
        this.invited = value;
    }

    /**
     * Gets the value of the isMaster property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsMaster() {
        return isMaster;
    }

    /**
     * Sets the value of the isMaster property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsMaster(String value) {
        this.isMaster = value;
    }

    /**
     * Gets the value of the isFECCEnabled property.
     * 
     */
    public boolean isIsFECCEnabled() {
        // The getter name repeats the "Is" of the field. This matters only to name-based tools,
        // since the XML element comes from the annotation.
        return isFECCEnabled;
    }

    /**
     * Sets the value of the isFECCEnabled property.
     * 
     */
    public void setIsFECCEnabled(boolean value) {
        this.isFECCEnabled = value;
    }

    /**
     * Gets the value of the startT property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStartT() {
        return startT;
    }

    /**
     * Sets the value of the startT property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStartT(String value) {
        this.startT = value;
    }

    /**
     * Gets the value of the pConfGID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPConfGID() {
        return pConfGID;
    }

    /**
     * Sets the value of the pConfGID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPConfGID(String value) {
        this.pConfGID = value;
    }

    /**
     * Gets the value of the pConfType property.
     * 
     * @return
     *     possible object is
     *     {@link PConfTypeType }
     *     
     */
    public PConfTypeType getPConfType() {
        return pConfType;
    }

    /**
     * Sets the value of the pConfType property.
     * 
     * @param value
     *     allowed object is
     *     {@link PConfTypeType }
     *     
     */
    public void setPConfType(PConfTypeType value) {
        this.pConfType = value;
    }

    /**
     * Gets the value of the visibility property.
     * 
     * @return
     *     possible object is
     *     {@link VisibilityType }
     *     
     */
    public VisibilityType getVisibility() {
        return visibility;
    }

    /**
     * Sets the value of the visibility property.
     * 
     * @param value
     *     allowed object is
     *     {@link VisibilityType }
     *     
     */
    public void setVisibility(VisibilityType value) {
        this.visibility = value;
    }

    /**
     * Gets the value of the isLecturer property.
     * 
     */
    public boolean isIsLecturer() {
        return isLecturer;
    }

    /**
     * Sets the value of the isLecturer property.
     * 
     */
    public void setIsLecturer(boolean value) {
        this.isLecturer = value;
    }
    
    /**
     * Gets the value of the tpid property.
     * 
     */
    public String getTPID() {
        return tpid;
    }

    /**
     * Sets the value of the tpid property.
     * 
     */
    public void setTPID(String value) {
    	this.tpid = value;
    }

	/**
	 * Gets the value of the conSt property.
	 */
	public ConStType getConSt() {
		return conSt;
	}

	/**
	 * Sets the value of the conSt property.
	 */
	public void setConSt(ConStType conSt) {
		this.conSt = conSt;
	}
    
    /**
     * Gets the value of the bosid property.
     */
    public int getBOSID() {
        return bosid;
    }

    /**
     * Sets the value of the bosid property.
     */
    public void setBOSID(final int bosid) {
        this.bosid = bosid;
    }

    /**
     * Gets the value of the encryption property.
     * 
     * @return
     *     possible object is
     *     {@link EncryptionTypeType }
     *     
     */
    public EncryptionTypeType getEncryption() {
        return encryption;
    }

    /**
     * Sets the value of the encryption property.
     * 
     * @param value
     *     allowed object is
     *     {@link EncryptionTypeType }
     *     
     */
    public void setEncryption(EncryptionTypeType value) {
        this.encryption = value;
    }

    /**
     * Gets the value of the dispInLOuts property.
     * 
     * @return
     *     possible object is
     *     {@link DispInLOutsType }
     *     
     */
    public DispInLOutsType getDispInLOuts() {
        return dispInLOuts;
    }

    /**
     * Sets the value of the dispInLOuts property.
     * 
     * @param value
     *     allowed object is
     *     {@link DispInLOutsType }
     *     
     */
    public void setDispInLOuts(DispInLOutsType value) {
        this.dispInLOuts = value;
    }

    /**
     * Gets the value of the dispLOut property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDispLOut() {
        return dispLOut;
    }

    /**
     * Sets the value of the dispLOut property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDispLOut(String value) {
        this.dispLOut = value;
    }

    /**
     * Gets the value of the dispOPut property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDispOPut() {
        return dispOPut;
    }

    /**
     * Sets the value of the dispOPut property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDispOPut(String value) {
        this.dispOPut = value;
    }

    /**
     * Gets the value of the discRsn property.
     * 
     * @return
     *     possible object is
     *     {@link DiscRsnType }
     *     
     */
    public DiscRsnType getDiscRsn() {
        return discRsn;
    }

    /**
     * Sets the value of the discRsn property.
     * 
     * @param value
     *     allowed object is
     *     {@link DiscRsnType }
     *     
     */
    public void setDiscRsn(DiscRsnType value) {
        this.discRsn = value;
    }

    /**
     * Gets the value of the pExInfo property.
     * 
     * @return
     *     possible object is
     *     {@link PExInfoType }
     *     
     */
    public PExInfoType getPExInfo() {
        return pExInfo;
    }

    /**
     * Sets the value of the pExInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link PExInfoType }
     *     
     */
    public void setPExInfo(PExInfoType value) {
        this.pExInfo = value;
    }

    /**
     * Gets the value of the maxBitRate property.
     * 
     */
    public int getMaxBitRate() {
        return maxBitRate;
    }

    /**
     * Sets the value of the maxBitRate property.
     * 
     */
    public void setMaxBitRate(int value) {
        this.maxBitRate = value;
    }

    /**
     * Gets the value of the mcu property.
     * 
     * @return
     *     possible object is
     *     {@link McuType }
     *     
     */
    public McuType getMCU() {
        return mcu;
    }

    /**
     * Sets the value of the mcu property.
     * 
     * @param value
     *     allowed object is
     *     {@link McuType }
     *     
     */
    public void setMCU(McuType value) {
        this.mcu = value;
    }

    /**
     * Gets the value of the presentationAuthorized property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPresentationAuthorized() {
        return presentationAuthorized;
    }

    /**
     * Sets the value of the presentationAuthorized property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPresentationAuthorized(String value) {
        this.presentationAuthorized = value;
    }

    /**
     * Gets the value of the isExternal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsExternal() {
        return isExternal;
    }

    /**
     * Sets the value of the isExternal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsExternal(String value) {
        this.isExternal = value;
    }

    /**
     * Gets the value of the autoswithID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAutoswithID() {
        return autoswithID;
    }

    /**
     * Sets the value of the autoswithID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAutoswithID(Integer value) {
        this.autoswithID = value;
    }

    /**
     * Gets the value of the isAudioOnly property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsAudioOnly() {
        return isAudioOnly;
    }

    /**
     * Sets the value of the isAudioOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsAudioOnly(String value) {
        this.isAudioOnly = value;
    }

    /**
     * Gets the value of the isAACLink property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsAACLink() {
        return isAACLink;
    }

    /**
     * Sets the value of the isAACLink property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsAACLink(String value) {
        this.isAACLink = value;
    }

    /**
     * Gets the value of the isSubscriber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsSubscriber() {
        return isSubscriber;
    }

    /**
     * Sets the value of the isSubscriber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsSubscriber(String value) {
        this.isSubscriber = value;
    }

    /**
     * Gets the value of the role property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRole() {
        return role;
    }

    /**
     * Sets the value of the role property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRole(String value) {
        this.role = value;
    }

    /**
     * Gets the value of the webConference property.
     * 
     * @return
     *     possible object is
     *     {@link WebConferenceType }
     *     
     */
    public WebConferenceType getWebConference() {
        return webConference;
    }

    /**
     * Sets the value of the webConference property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebConferenceType }
     *     
     */
    public void setWebConference(WebConferenceType value) {
        this.webConference = value;
    }

    /**
     * Gets the value of the audioIsolationMode property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAudioIsolationMode() {
        return audioIsolationMode;
    }

    /**
     * Sets the value of the audioIsolationMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAudioIsolationMode(Boolean value) {
        this.audioIsolationMode = value;
    }

    /**
     * Gets the value of the videoIsolationMode property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isVideoIsolationMode() {
        return videoIsolationMode;
    }

    /**
     * Sets the value of the videoIsolationMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setVideoIsolationMode(Boolean value) {
        this.videoIsolationMode = value;
    }

    /**
     * Gets the value of the protocolType property.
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
     * 
     * @param value
     *     allowed object is
     *     {@link ProtocolType }
     *     
     */
    public void setProtocolType(ProtocolType value) {
        this.protocolType = value;
    }

    /**
     * Gets the value of the sourceList property.
     * 
     * @return
     *     possible object is
     *     {@link SourceListType }
     *     
     */
    public SourceListType getSourceList() {
        return sourceList;
    }

    /**
     * Sets the value of the sourceList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SourceListType }
     *     
     */
    public void setSourceList(SourceListType value) {
        this.sourceList = value;
    }

    /**
     * Gets the value of the destinationList property.
     * 
     * @return
     *     possible object is
     *     {@link DestinationListType }
     *     
     */
    public DestinationListType getDestinationList() {
        return destinationList;
    }

    /**
     * Sets the value of the destinationList property.
     * 
     * @param value
     *     allowed object is
     *     {@link DestinationListType }
     *     
     */
    public void setDestinationList(DestinationListType value) {
        this.destinationList = value;
    }

    /**
     * Gets the value of the videoProperties property.
     * 
     * @return
     *     possible object is
     *     {@link VideoPropertiesType }
     *     
     */
    public VideoPropertiesType getVideoProperties() {
        return videoProperties;
    }

    /**
     * Sets the value of the videoProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link VideoPropertiesType }
     *     
     */
    public void setVideoProperties(VideoPropertiesType value) {
        this.videoProperties = value;
    }

	/**
	 * @return the referenceID
	 */
	public String getReferenceID() {
		return referenceID;
	}

	/**
	 * @param referenceID the referenceID to set
	 */
	public void setReferenceID(String referenceID) {
		this.referenceID = referenceID;
	}
	
	/**
	 * Gets the value of the isConnected property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isIsConnected() {
		// This may return null when IsConnected was absent from the message.
		return isConnected;
	}

	/**
	 * Sets the value of the isConnected property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setIsConnected(Boolean value) {
		this.isConnected = value;
	}


	/**
	 * Gets the value of the isRemote property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isIsRemote() {
		// This may return null when IsRemote was absent from the message.
		return isRemote;
	}

	/**
	 * Sets the value of the isRemote property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setIsRemote(Boolean value) {
		this.isRemote = value;
	}

	public String getQASt() {
		return this.qaSt;
	}

	public void setQASt(String value) {
		this.qaSt = value;
	}
	
	public String getVoteSt() {
		return this.voteSt;
	}

	public void setVoteSt(String value) {
		this.voteSt = value;
	}

    public Integer getVideoMonitoringClassification() {
        return videoMonitoringClassification;
    }

    public void setVideoMonitoringClassification(final Integer videoMonitoringClassification) {
        this.videoMonitoringClassification = videoMonitoringClassification;
    }

    public Boolean isIsManualClassification() {
        // This may return null when IsManualClassification was absent from the message.
        return isManualClassification;
    }

    public void setIsManualClassification(final Boolean isManualClassification) {
        this.isManualClassification = isManualClassification;
    }

    public String getVideoMonitoringInClassification() {
        return videoMonitoringInClassification;
    }

    public void setVideoMonitoringInClassification(final String videoMonitoringInClassification) {
        this.videoMonitoringInClassification = videoMonitoringInClassification;
    }

    // Language
    public String getLang() { return lang;}

    public void setLang(String lang) {this.lang = lang;}

	public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public Boolean isHandRaised() {
        // This may return null when HandRaised was absent from the message.
        return handRaised;
    }

    public void setHandRaised(Boolean handRaised) {
        this.handRaised = handRaised;
    }

    /**
     * Gets the value of the aInStatus property.
     *
     * @return - possible object is {@link String }
     */
    public String getAInStatus() {
        return aInStatus;
    }

    /**
     * Sets the value of the aInStatus property.
     *
     * @param value - allowed object is {@link String }
     */
    public void setAInStatus(String value) {
        this.aInStatus = value;
    }

    /**
     * Gets the value of the vInStatus property.
     *
     * @return - possible object is {@link String }
     */
    public String getVInStatus() {
        return vInStatus;
    }

    /**
     * Sets the value of the vInStatus property.
     *
     * @param value - allowed object is {@link String }
     */
    public void setVInStatus(String value) {
        this.vInStatus = value;
    }

}
