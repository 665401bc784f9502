package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for confType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "confType", propOrder =
{ "confGID", "virtualConfID", "p2P", "organization", "vCaps",
		"aCaps", "resParts", "maxParts", "curParts", "name", "numName",
		"desc", "servicePrefix", "isBuiltIn", "serviceIsAudioOnly",
		"serviceIsSwitching", "serviceIsEncryption", "encryption", "ttl",
		"creatT", "duraT", "frozen", "passPrtct", "chPassPrtct",
		"chPassword", "streamingEnabled", "lectureMode", "vipAutoSwitchMode",
		"vipAutoSwitchTime", "muteNewParticipant", "blockNewParticipant",
		"isManualCascading", "isManualCascadeMasterConf", "casc",
		"inviteCallAllowed", "bosInfoList", "wrOn", "allowRecording",
		"recordImmediately", "lppOn", "maxBW", "organizationId", "mcuList",
		"sdgUrl", "sdgOperatorCode", "hasRecorder",
		"currentSpeaker", "recordingStatus", "supportCustomLayout",
		"webConference", "wildcatMode", "recordPaused", "mediaStatus",
		"lecturerGucid", "lecturerName", "presenterGucid", "presenterName",
		"slidesAvailable", "allPartsAreEncrypted"
         })
public class ConfType
{

	// propOrder must name every mapped field exactly once, and elements are written in that order.
	// Two mistakes make JAXBContext creation fail: adding a field without a propOrder entry, or
	// leaving an entry whose field is gone. Flags such as IsBuiltIn, Frozen, WROn or LPPOn are
	// kept as String, so their text passes through unparsed and unchecked.
	@XmlElement(name = "ConfGID", required = true)
	protected String confGID;
	// required marks the element as mandatory only in a generated schema. With no schema set on
	// the unmarshaller, a missing element simply leaves the field null.
	@XmlElement(name = "VirtualConfID", required = true)
	protected String virtualConfID;
	// P2P, the capability strings and the other String flags are stored exactly as received. Any
	// interpretation of their values happens outside this class.
	@XmlElement(name = "P2P", required = true)
	protected String p2P;
	@XmlElement(name = "Organization", required = true)
	protected String organization;
	@XmlElement(name = "VCaps", required = true)
	protected String vCaps;
	@XmlElement(name = "ACaps", required = true)
	protected String aCaps;
	// ResParts, MaxParts and CurParts are primitive. An absent element reads 0, and the value is
	// always written on marshal, never omitted.
	@XmlElement(name = "ResParts")
	protected int resParts;
	@XmlElement(name = "MaxParts")
	protected int maxParts;
	@XmlElement(name = "CurParts")
	protected int curParts;
	@XmlElement(name = "Name", required = true)
	protected String name;
	@XmlElement(name = "NumName", required = true)
	protected String numName;
	@XmlElement(name = "Desc", required = true)
	protected String desc;
	@XmlElement(name = "ServicePrefix", required = true)
	protected String servicePrefix;
	@XmlElement(name = "IsBuiltIn", required = true)
	protected String isBuiltIn;
	@XmlElement(name = "ServiceIsAudioOnly", required = true)
	protected String serviceIsAudioOnly;
	@XmlElement(name = "ServiceIsSwitching", required = true)
	protected String serviceIsSwitching;
	@XmlElement(name = "ServiceIsEncryption", required = true)
	protected String serviceIsEncryption;
	// Encryption has no required flag, unlike ServiceIsEncryption, so a generated schema treats it
	// as optional.
	@XmlElement(name = "Encryption")
	protected String encryption;
	// TTL, CreatT and DuraT are held as text. No number or time conversion happens here.
	@XmlElement(name = "TTL", required = true)
	protected String ttl;
	@XmlElement(name = "CreatT", required = true)
	protected String creatT;
	@XmlElement(name = "DuraT", required = true)
	protected String duraT;
	@XmlElement(name = "Frozen", required = true)
	protected String frozen;
	@XmlElement(name = "PassPrtct", required = true)
	protected String passPrtct;
	@XmlElement(name = "ChPassPrtct", required = true)
	protected String chPassPrtct;
	@XmlElement(name = "ChPassword")
	protected String chPassword;
	@XmlElement(name = "StreamingEnabled", required = true)
	protected String streamingEnabled;
	@XmlElement(name = "LectureMode", required = true)
	protected String lectureMode;
	@XmlElement(name = "VIPAutoSwitchMode", required = true)
	protected String vipAutoSwitchMode;
	@XmlElement(name = "VIPAutoSwitchTime", required = true)
	protected String vipAutoSwitchTime;
	@XmlElement(name = "MuteNewParticipant", required = true)
	protected String muteNewParticipant;
	@XmlElement(name = "BlockNewParticipant", required = true)
	protected String blockNewParticipant;
	@XmlElement(name = "IsManualCascading", required = true)
	protected String isManualCascading;
	@XmlElement(name = "IsManualCascadeMasterConf", required = true)
	protected String isManualCascadeMasterConf;
	@XmlElement(name = "Casc", required = true)
	protected String casc;
	@XmlElement(name = "InviteCallAllowed", required = true)
	protected String inviteCallAllowed;
	// BOS_Info_List and MCUList are nested complex types. When missing they stay null and are left
	// out on marshal.
	@XmlElement(name = "BOS_Info_List", required = true)
	protected BOSInfoListType bosInfoList;
	@XmlElement(name = "WROn", required = true)
	protected String wrOn;
	@XmlElement(name = "AllowRecording", required = true)
	protected String allowRecording;
	@XmlElement(name = "RecordImmediately")
	protected String recordImmediately;
	@XmlElement(name = "LPPOn", required = true)
	protected String lppOn;
	// MaxBW is primitive, so a conference without MaxBW reads 0 rather than null.
	@XmlElement(name = "MaxBW")
	protected int maxBW;
	@XmlElement(name = "OrganizationId")
	protected String organizationId;
	@XmlElement(name = "MCUList", required = true)
	protected McuListType mcuList;
	@XmlElement(name = "SDGUrl")
	protected String sdgUrl;
	@XmlElement(name = "SDGOperatorCode")
	protected String sdgOperatorCode;
	
    // This field has no XmlElement. Under field access it still maps, to an element named after
    // the field itself, hasRecorder, in lower camel case unlike its neighbours. Renaming the field
    // changes the element name on the wire.
    protected String hasRecorder;
 	@XmlElement(name = "CurrentSpeaker", required = true)
	protected String currentSpeaker;
	@XmlElement(name = "RecordingStatus", required = true)
	protected String recordingStatus;
	// No name is given, so the element name is the field name, supportCustomLayout. Renaming this
	// field changes the XML it reads and writes.
	@XmlElement(required = true)
	protected String supportCustomLayout;
	// WebConference and the elements after it carry no required flag. They stay null when absent
	// and are not written while null.
	@XmlElement(name = "WebConference")
	protected WebConferenceType webConference;
	@XmlElement(name = "WildcatMode")
	protected String wildcatMode;
	@XmlElement(name = "RecordPaused")
	protected String recordPaused;
	@XmlElement(name = "MediaStatus")
	protected String mediaStatus;
    @XmlElement(name = "LecturerGucid")
    protected String lecturerGucid;
    @XmlElement(name = "LecturerName")
    protected String lecturerName;
    @XmlElement(name = "PresenterGucid")
    protected String presenterGucid;
    @XmlElement(name = "PresenterName")
    protected String presenterName;
    // SlidesAvailable is the only wrapper Boolean in this type, so absence shows as null. The
    // other flags stay Strings.
    @XmlElement(name = "SlidesAvailable")
    protected Boolean slidesAvailable;
	@XmlElement(name = "AllPartsAreEncrypted")
	protected String allPartsAreEncrypted;
	
	/**
	 * Gets the value of the confGID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConfGID()
	{
		return confGID;
	}

	/**
	 * Sets the value of the confGID property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConfGID(String value)
	{
		this.confGID = value;
	}

	/**
	 * Gets the value of the virtualConfID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVirtualConfID()
	{
		return virtualConfID;
	}

	/**
	 * Sets the value of the virtualConfID property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVirtualConfID(String value)
	{
		this.virtualConfID = value;
	}

	/**
	 * Gets the value of the p2P property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getP2P()
	{
		return p2P;
	}

	/**
	 * Sets the value of the p2P property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setP2P(String value)
	{
		this.p2P = value;
	}

	/**
	 * Gets the value of the organization property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOrganization()
	{
		return organization;
	}

	/**
	 * Sets the value of the organization property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setOrganization(String value)
	{
		this.organization = value;
	}

	/**
	 * Gets the value of the vCaps property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVCaps()
	{
		return vCaps;
	}

	/**
	 * Sets the value of the vCaps property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVCaps(String value)
	{
		this.vCaps = value;
	}

	/**
	 * Gets the value of the aCaps property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getACaps()
	{
		return aCaps;
	}

	/**
	 * Sets the value of the aCaps property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setACaps(String value)
	{
		this.aCaps = value;
	}

	/**
	 * Gets the value of the resParts property.
	 * 
	 */
	public int getResParts()
	{
		return resParts;
	}

	/**
	 * Sets the value of the resParts property.
	 * 
	 */
	public void setResParts(int value)
	{
		this.resParts = value;
	}

	/**
	 * Gets the value of the maxParts property.
	 * 
	 */
	public int getMaxParts()
	{
		return maxParts;
	}

	/**
	 * Sets the value of the maxParts property.
	 * 
	 */
	public void setMaxParts(int value)
	{
		this.maxParts = value;
	}

	/**
	 * Gets the value of the curParts property.
	 * 
	 */
	public int getCurParts()
	{
		return curParts;
	}

	/**
	 * Sets the value of the curParts property.
	 * 
	 */
	public void setCurParts(int value)
	{
		this.curParts = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Gets the value of the numName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumName()
	{
		return numName;
	}

	/**
	 * Sets the value of the numName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNumName(String value)
	{
		this.numName = value;
	}

	/**
	 * Gets the value of the desc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDesc()
	{
		return desc;
	}

	/**
	 * Sets the value of the desc property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDesc(String value)
	{
		this.desc = value;
	}

	/**
	 * Gets the value of the servicePrefix property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServicePrefix()
	{
		return servicePrefix;
	}

	/**
	 * Sets the value of the servicePrefix property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setServicePrefix(String value)
	{
		this.servicePrefix = value;
	}

	/**
	 * Gets the value of the isBuiltIn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIsBuiltIn()
	{
		return isBuiltIn;
	}

	/**
	 * Sets the value of the isBuiltIn property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIsBuiltIn(String value)
	{
		this.isBuiltIn = value;
	}

	/**
	 * Gets the value of the serviceIsAudioOnly property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceIsAudioOnly()
	{
		return serviceIsAudioOnly;
	}

	/**
	 * Sets the value of the serviceIsAudioOnly property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setServiceIsAudioOnly(String value)
	{
		this.serviceIsAudioOnly = value;
	}

	/**
	 * Gets the value of the serviceIsSwitching property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceIsSwitching()
	{
		return serviceIsSwitching;
	}

	/**
	 * Sets the value of the serviceIsSwitching property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setServiceIsSwitching(String value)
	{
		this.serviceIsSwitching = value;
	}

	/**
	 * Gets the value of the serviceIsEncryption property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceIsEncryption()
	{
		return serviceIsEncryption;
	}

	/**
	 * Sets the value of the serviceIsEncryption property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setServiceIsEncryption(String value)
	{
		this.serviceIsEncryption = value;
	}

	/**
	 * Gets the value of the encryption property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEncryption()
	{
		return encryption;
	}

	/**
	 * Sets the value of the encryption property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setEncryption(String value)
	{
		this.encryption = value;
	}

	/**
	 * Gets the value of the ttl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTTL()
	{
		// Under field access, getter and setter names such as getTTL or getBOSInfoList have no
		// effect on the XML mapping.
		return ttl;
	}

	/**
	 * Sets the value of the ttl property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTTL(String value)
	{
		this.ttl = value;
	}

	/**
	 * Gets the value of the creatT property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCreatT()
	{
		return creatT;
	}

	/**
	 * Sets the value of the creatT property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCreatT(String value)
	{
		this.creatT = value;
	}

	/**
	 * Gets the value of the duraT property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDuraT()
	{
		return duraT;
	}

	/**
	 * Sets the value of the duraT property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDuraT(String value)
	{
		this.duraT = value;
	}

	/**
	 * Gets the value of the frozen property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFrozen()
	{
		return frozen;
	}

	/**
	 * Sets the value of the frozen property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFrozen(String value)
	{
		this.frozen = value;
	}

	/**
	 * Gets the value of the passPrtct property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPassPrtct()
	{
		return passPrtct;
	}

	/**
	 * Sets the value of the passPrtct property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setPassPrtct(String value)
	{
		this.passPrtct = value;
	}

	/**
	 * Gets the value of the chPassPrtct property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getChPassPrtct()
	{
		return chPassPrtct;
	}

	/**
	 * Sets the value of the chPassPrtct property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setChPassPrtct(String value)
	{
		this.chPassPrtct = value;
	}

	/**
	 * Gets the value of the chPassword property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getChPassword()
	{
		return chPassword;
	}

	/**
	 * Sets the value of the chPassword property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setChPassword(String value)
	{
		this.chPassword = value;
	}

	/**
	 * Gets the value of the streamingEnabled property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStreamingEnabled()
	{
		return streamingEnabled;
	}

	/**
	 * Sets the value of the streamingEnabled property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setStreamingEnabled(String value)
	{
		this.streamingEnabled = value;
	}

	/**
	 * Gets the value of the lectureMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLectureMode()
	{
		return lectureMode;
	}

	/**
	 * Sets the value of the lectureMode property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLectureMode(String value)
	{
		this.lectureMode = value;
	}

	/**
	 * Gets the value of the vipAutoSwitchMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVIPAutoSwitchMode()
	{
		return vipAutoSwitchMode;
	}

	/**
	 * Sets the value of the vipAutoSwitchMode property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVIPAutoSwitchMode(String value)
	{
		this.vipAutoSwitchMode = value;
	}

	/**
	 * Gets the value of the vipAutoSwitchTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVIPAutoSwitchTime()
	{
		return vipAutoSwitchTime;
	}

	/**
	 * Sets the value of the vipAutoSwitchTime property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVIPAutoSwitchTime(String value)
	{
		this.vipAutoSwitchTime = value;
	}

	/**
	 * Gets the value of the muteNewParticipant property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMuteNewParticipant()
	{
		return muteNewParticipant;
	}

	/**
	 * Sets the value of the muteNewParticipant property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMuteNewParticipant(String value)
	{
		this.muteNewParticipant = value;
	}

	/**
	 * Gets the value of the blockNewParticipant property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBlockNewParticipant()
	{
		return blockNewParticipant;
	}

	/**
	 * Sets the value of the blockNewParticipant property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setBlockNewParticipant(String value)
	{
		this.blockNewParticipant = value;
	}

	/**
	 * Gets the value of the isManualCascading property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIsManualCascading()
	{
		return isManualCascading;
	}

	/**
	 * Sets the value of the isManualCascading property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIsManualCascading(String value)
	{
		this.isManualCascading = value;
	}

	/**
	 * Gets the value of the isManualCascadeMasterConf property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIsManualCascadeMasterConf()
	{
		return isManualCascadeMasterConf;
	}

	/**
	 * Sets the value of the isManualCascadeMasterConf property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIsManualCascadeMasterConf(String value)
	{
		this.isManualCascadeMasterConf = value;
	}

	/**
	 * Gets the value of the casc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCasc()
	{
		return casc;
	}

	/**
	 * Sets the value of the casc property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCasc(String value)
	{
		this.casc = value;
	}

	/**
	 * Gets the value of the inviteCallAllowed property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInviteCallAllowed()
	{
		return inviteCallAllowed;
	}

	/**
	 * Sets the value of the inviteCallAllowed property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setInviteCallAllowed(String value)
	{
		this.inviteCallAllowed = value;
	}

	/**
	 * Gets the value of the bosInfoList property.
	 * 
	 * @return possible object is {@link BOSInfoListType }
	 * 
	 */
	public BOSInfoListType getBOSInfoList()
	{
		// Returns the held object itself, so changes made through it show up in the next marshal.
		return bosInfoList;
	}

	/**
	 * Sets the value of the bosInfoList property.
	 * 
	 * @param value allowed object is {@link BOSInfoListType }
	 * 
	 */
	public void setBOSInfoList(BOSInfoListType value)
	{
		this.bosInfoList = value;
	}

	/**
	 * Gets the value of the wrOn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWROn()
	{
		return wrOn;
	}

	/**
	 * Sets the value of the wrOn property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setWROn(String value)
	{
		this.wrOn = value;
	}

	/**
	 * Gets the value of the allowRecording property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAllowRecording()
	{
		return allowRecording;
	}

	/**
	 * Sets the value of the allowRecording property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAllowRecording(String value)
	{
		this.allowRecording = value;
	}

	/**
	 * Gets the value of the recordImmediately property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRecordImmediately()
	{
		return recordImmediately;
	}

	/**
	 * Sets the value of the recordImmediately property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRecordImmediately(String value)
	{
		this.recordImmediately = value;
	}

	/**
	 * Gets the value of the lppOn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLPPOn()
	{
		return lppOn;
	}

	/**
	 * Sets the value of the lppOn property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLPPOn(String value)
	{
		this.lppOn = value;
	}

	/**
	 * Gets the value of the maxBW property.
	 * 
	 */
	public int getMaxBW()
	{
		return maxBW;
	}

	/**
	 * Sets the value of the maxBW property.
	 * 
	 */
	public void setMaxBW(int value)
	{
		this.maxBW = value;
	}

	/**
	 * Gets the value of the organizationId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOrganizationId()
	{
		return organizationId;
	}

	/**
	 * Sets the value of the organizationId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setOrganizationId(String value)
	{
		this.organizationId = value;
	}

	/**
	 * Gets the value of the mcuList property.
	 * 
	 * @return possible object is {@link McuListType }
	 * 
	 */
	public McuListType getMCUList()
	{
		// Returns the held list object itself, and edits to it are marshalled with this
		// conference.
		return mcuList;
	}

	/**
	 * Sets the value of the mcuList property.
	 * 
	 * @param value allowed object is {@link McuListType }
	 * 
	 */
	public void setMCUList(McuListType value)
	{
		this.mcuList = value;
	}

	/**
	 * Gets the value of the sdgUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSDGUrl()
	{
		return sdgUrl;
	}

	/**
	 * Sets the value of the sdgUrl property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSDGUrl(String value)
	{
		this.sdgUrl = value;
	}

	/**
	 * Gets the value of the sdgOperatorCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSDGOperatorCode()
	{
		return sdgOperatorCode;
	}

	/**
	 * Sets the value of the sdgOperatorCode property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSDGOperatorCode(String value)
	{
		this.sdgOperatorCode = value;
	}

	public String getHasRecorder()
	{
	    return hasRecorder;
	}
    
    public void setHasRecorder(String value)
    {
        this.hasRecorder = value;
    }
	
	public String getCurrentSpeaker()
	{
	    return currentSpeaker;
	}
	
	public void setCurrentSpeaker(String value)
	{
	    this.currentSpeaker = value;
	}
	
	/**
	 * Gets the value of the recordingStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRecordingStatus()
	{
		return recordingStatus;
	}

	/**
	 * Sets the value of the recordingStatus property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRecordingStatus(String value)
	{
		this.recordingStatus = value;
	}

	/**
	 * Gets the value of the supportCustomLayout property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSupportCustomLayout()
	{
		return supportCustomLayout;
	}

	/**
	 * Sets the value of the supportCustomLayout property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSupportCustomLayout(String value)
	{
		this.supportCustomLayout = value;
	}

	/**
	 * Gets the value of the webConference property.
	 * 
	 * @return possible object is {@link WebConferenceType }
	 * 
	 */
	public WebConferenceType getWebConference()
	{
		return webConference;
	}

	/**
	 * Sets the value of the webConference property.
	 * 
	 * @param value allowed object is {@link WebConferenceType }
	 * 
	 */
	public void setWebConference(WebConferenceType value)
	{
		this.webConference = value;
	}

    /**
     * Gets the value of the wildcatMode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getWildcatMode() {
        return wildcatMode;
    }

    /**
     * Sets the value of the wildcatMode property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setWildcatMode(String value) {
        this.wildcatMode = value;
    }

    public String getRecordPaused()
    {
        return recordPaused;
    }

    public void setRecordPaused(String value)
    {
        this.recordPaused = value;
    }

    public String getMediaStatus()
    {
        return mediaStatus;
    }

    public void setMediaStatus(String value)
    {
        this.mediaStatus = value;
    }

    /**
     * Gets the value of the lecturerGucid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLecturerGucid()
    {
        return lecturerGucid;
    }

    /**
     * Sets the value of the lecturerGucid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLecturerGucid(String value)
    {
        lecturerGucid = value;
    }

    /**
     * Gets the value of the lecturerName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLecturerName()
    {
        return lecturerName;
    }

    /**
     * Sets the value of the lecturerName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLecturerName(String value)
    {
        lecturerName = value;
    }

    /**
     * Gets the value of the presenterGucid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPresenterGucid()
    {
        return presenterGucid;
    }

    /**
     * Sets the value of the presenterGucid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPresenterGucid(String value)
    {
        presenterGucid = value;
    }

    /**
     * Gets the value of the presenterName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPresenterName()
    {
        return presenterName;
    }

    /**
     * Sets the value of the presenterName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPresenterName(String value)
    {
        presenterName = value;
    }

    /**
     * Gets the value of the slidesAvailable property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isSlidesAvailable()
    {
        // May return null when SlidesAvailable was absent. Unboxing the result directly then
        // throws NullPointerException.
        return slidesAvailable;
    }
    
    /**
     * Sets the value of the slidesAvailable property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setSlidesAvailable(Boolean value)
    {
        slidesAvailable = value;
    }

	/**
	 * @return the allPartsAreEncrypted
	 */
	public String getAllPartsAreEncrypted()
	{
		return allPartsAreEncrypted;
	}

	/**
	 * @param allPartsAreEncrypted the allPartsAreEncrypted to set
	 */
	public void setAllPartsAreEncrypted(String allPartsAreEncrypted)
	{
		// The parameter shadows the field, so this. is required. Without it the parameter would be
		// assigned to itself and the field would stay unchanged.
		this.allPartsAreEncrypted = allPartsAreEncrypted;
	}

}
