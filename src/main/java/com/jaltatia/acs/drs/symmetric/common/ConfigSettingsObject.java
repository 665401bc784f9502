/*
 * Mutable settings holder for SIP connection details, entity IDs and addresses, station fields and
 * two update times, filled through setters and read back through getters. The two update times are
 * kept as epoch milliseconds rather than Timestamp objects, so no caller-held Timestamp is shared
 * with this object. For the same reason toString prints the times as raw millisecond numbers.
 */
package com.jaltatia.acs.drs.symmetric.common;

import java.sql.Timestamp;

public class ConfigSettingsObject {

    private String sipControllerList;
    /**
     * Boxed, so it stays null until set; unboxing it into an int without a null check would throw
     * NullPointerException.
     */
    private Integer sipPort;
    /**
     * Primitive, so an object that was never configured reports false.
     */
    private boolean sipSecure;
    private String sipServer;
    /**
     * This Long ID and the boxed IDs below stay null until set, unlike the two primitive time
     * fields.
     */
    private Long primaryAsmEntityId;
    private Long secondaryAsmEntityId;
    /**
     * Milliseconds since the epoch. The value is 0 both when the time was never set and when it
     * was set to null, and the getter cannot tell either case from a real epoch time.
     */
    private long entityUpdatedTime;
    private long iptstationUpdatedTime;
    private Long psEntityId;
    private String psEntityAddress;
    private Long esmEntityId;
    private String esmEntityAddress;
    private Long iptStationId;
    private String ec500state;
    private String voicemailnumber;
    private String location;
    
    public String getSipServer() {
        return sipServer;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    public Integer getSipPort() {
        return sipPort;
    }

    public void setSipPort(Integer sipPort) {
        this.sipPort = sipPort;
    }

    public boolean isSipSecure() {
        return sipSecure;
    }

    public void setSipSecure(boolean sipSecure) {
        this.sipSecure = sipSecure;
    }

    public String getSipControllerList() {
        return sipControllerList;
    }

    public void setSipControllerList(String sipControllerList) {
        this.sipControllerList = sipControllerList;
    }

    /**
     * Builds a new Timestamp on each call, so changing the returned object does not affect the
     * stored value. A null or unset time comes back as Timestamp(0), not null.
     */
    public Timestamp getEntityUpdatedTime() {
        return new Timestamp(entityUpdatedTime);
    }

    /**
     * Keeps only getTime(), so nanoseconds below the millisecond are dropped; for example, a
     * Timestamp with nanos 123456789 keeps 123 ms.
     */
    public void setEntityUpdatedTime(Timestamp entityUpdatedTime) {
        this.entityUpdatedTime = entityUpdatedTime == null ? 0 : entityUpdatedTime.getTime();
    }

    public Timestamp getIptstationUpdatedTime() {
        return new Timestamp(iptstationUpdatedTime);
    }

    public void setIptstationUpdatedTime(Timestamp iptstationUpdatedTime) {
        this.iptstationUpdatedTime = iptstationUpdatedTime == null ? 0 : iptstationUpdatedTime.getTime();
    }

    public Long getPsEntityId() {
        return psEntityId;
    }

    public void setPsEntityId(Long psEntityId) {
        this.psEntityId = psEntityId;
    }

    public String getPsEntityAddress() {
        return psEntityAddress;
    }

    public void setPsEntityAddress(String psEntityAddress) {
        this.psEntityAddress = psEntityAddress;
    }

    public Long getEsmEntityId() {
        return esmEntityId;
    }

    public void setEsmEntityId(Long esmEntityId) {
        this.esmEntityId = esmEntityId;
    }

    public String getEsmEntityAddress() {
        return esmEntityAddress;
    }

    public void setEsmEntityAddress(String esmEntityAddress) {
        this.esmEntityAddress = esmEntityAddress;
    }

	public Long getPrimaryAsmEntityId() {
		return primaryAsmEntityId;
	}

	public void setPrimaryAsmEntityId(Long primaryAsmEntityId) {
		this.primaryAsmEntityId = primaryAsmEntityId;
	}

	public Long getSecondaryAsmEntityId() {
		return secondaryAsmEntityId;
	}

	public void setSecondaryAsmEntityId(Long secondaryAsmEntityId) {
		this.secondaryAsmEntityId = secondaryAsmEntityId;
	}

	public Long getIptStationId() {
		return iptStationId;
	}

	public void setIptStationId(Long iptStationId) {
		this.iptStationId = iptStationId;
	}

	public String getEc500state() {
		return ec500state;
	}

	public void setEc500state(String ec500state) {
		this.ec500state = ec500state;
	}

	public String getVoicemailnumber() {
		return voicemailnumber;
	}

	public void setVoicemailnumber(String voicemailnumber) {
		this.voicemailnumber = voicemailnumber;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public String toString() {
		// Lists every field, including the raw millisecond times; for example, a time that was
		// never set prints as entityUpdatedTime=0.
		return "ConfigSettingsObject{" +
			"sipControllerList='" + sipControllerList + '\'' +
			", sipPort=" + sipPort +
			", sipSecure=" + sipSecure +
			", sipServer='" + sipServer + '\'' +
			", primaryAsmEntityId=" + primaryAsmEntityId +
			", secondaryAsmEntityId=" + secondaryAsmEntityId +
			", entityUpdatedTime=" + entityUpdatedTime +
			", iptstationUpdatedTime=" + iptstationUpdatedTime +
			", psEntityId=" + psEntityId +
			", psEntityAddress='" + psEntityAddress + '\'' +
			", esmEntityId=" + esmEntityId +
			", esmEntityAddress='" + esmEntityAddress + '\'' +
			", iptStationId=" + iptStationId +
			", ec500state='" + ec500state + '\'' +
			", voicemailnumber='" + voicemailnumber + '\'' +
			", location='" + location + '\'' +
			'}';
	}
}
