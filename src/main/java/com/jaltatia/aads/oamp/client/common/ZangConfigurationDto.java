package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Zang API configuration settings.
 */
public class ZangConfigurationDto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String zangURI;
	/**
	 * domains is never null after construction; only setDomains(null) can make it null.
	 */
	private String[] domains ={};
	private String zangAPIKey;  
	private String zangAPIKeySecret;  
	private boolean enableSynch ;
	private boolean enableZangIntegretion;
	private String zangAPICompanyName;
	/**
	 * status defaults to "", but setStatus here stores null as given.
	 */
	private String status ="";
	private String statusMessage;
	/**
	 * licenseInformation is the one field the constructor does not reset. It keeps this empty
	 * list, and the getter returns it live.
	 */
	private List<SpacesLicenseInformation> licenseInformation= new ArrayList<SpacesLicenseInformation>();
	private boolean spacesGWConfigured;
	private String ldapNumInSync;

	
	/**
	 * Default Constructor
	 */
	public ZangConfigurationDto() {
		// Sets the same defaults the field initializers already give, except licenseInformation.
		super();
		this.zangURI = null;
		this.domains = new String[0];
		this.zangAPIKey = null;
		this.zangAPIKeySecret = null ; 
		this.enableSynch = false;
		this.enableZangIntegretion = false;
		this.zangAPICompanyName = null;
		this.status = "";
		this.statusMessage=null;
		this.spacesGWConfigured=false;
		this.ldapNumInSync=null;
		
	}

	/**
	 * @return the ldapNumInSync
	 */
	public String getLdapNumInSync() {
		return ldapNumInSync;
	}


	/**
	 * @param ldapNumInSync the ldapNumInSync to set
	 */
	public void setLdapNumInSync(String ldapNumInSync) {
		this.ldapNumInSync = ldapNumInSync;
	}


	/**
	 * @return the spacesGWConfigured
	 */
	public boolean isSpacesGWConfigured() {
		return spacesGWConfigured;
	}


	/**
	 * @param spacesGWConfigured the spacesGWConfigured to set
	 */
	public void setSpacesGWConfigured(boolean spacesGWConfigured) {
		this.spacesGWConfigured = spacesGWConfigured;
	}


	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}


	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * @return the statusMessage
	 */
	public String getStatusMessage() {
		return statusMessage;
	}


	/**
	 * @param statusMessage the statusMessage to set
	 */
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * Returns the zang API Compnay Name.
	 * @return String
	 */
	public String getZangAPICompanyName() {
		return zangAPICompanyName;
	}
	
	/**
	 * Sets the zang API company name.
	 * @param zangAPICompanyName
	 */
	public void setZangAPICompanyName(String zangAPICompanyName) {
		this.zangAPICompanyName = zangAPICompanyName;
	}

	/**
	 * 
	 * @return true or false for Zang Integration.
	 */
	public boolean isEnableZangIntegretion() {
		return enableZangIntegretion;
	}
	
	/**
	 * 	Sets the Zang Integration.
	 * @param enableZangIntegretion
	 */
	public void setEnableZangIntegretion(boolean enableZangIntegretion) {
		this.enableZangIntegretion = enableZangIntegretion;
	}
	
	/**
	 * 
	 * @return true or false for synch
	 */
	public boolean isEnableSynch() {
		return enableSynch;
	}
	
	/**
	 * set if synch is to be enabled.
	 * @param enableSynch
	 */
	public void setEnableSynch(boolean enableSynch) {
		this.enableSynch = enableSynch;
	}
	
	/**
	 * @return the zangURI
	 */
	public String getZangURI() {
		return zangURI;
	}
	
	/**
	 * @param zangURI the zangURI to set
	 */
	public void setZangURI(String zangURI) {
		this.zangURI = zangURI;
	}
	
	/**
	 * @return the domains
	 */
	public String[] getDomains() {
		// Returns the array itself, so changes to its elements change this DTO.
		return domains;
	}
	
	/**
	 * @param domain the domains to set
	 */
	public void setDomains(String[] domain) {
		this.domains = domain;
	}
	
	
	/**
	 * Returns the zang API key.
	 * @return
	 */
	public String getZangAPIKey() {
		return zangAPIKey;
	}
	
	/**
	 * Sets the zang API key.
	 * @param zangAPIKey
	 */
	public void setZangAPIKey(String zangAPIKey) {
		this.zangAPIKey = zangAPIKey;
	}
	
	
	/**
	 * Returns the zang API Secret key.
	 * @return
	 */
	public String getZangAPIKeySecret() {
		return zangAPIKeySecret;
	}
	
	/** 
	 * Set the Zang API secret key.
	 * @param zangAPIKeySecret
	 */
	public void setZangAPIKeySecret(String zangAPIKeySecret) {
		this.zangAPIKeySecret = zangAPIKeySecret;
	}


	/**
	 * @param licenseInformation the licenseInformation to set
	 */
	public void setLicenseInformation(
			List<SpacesLicenseInformation> licenseInformation) {
		this.licenseInformation = licenseInformation;
	}
	
	

	
	/**
	 * @return the licenseInformation
	 */
	public List<SpacesLicenseInformation> getLicenseInformation() {
		return licenseInformation;
	}


	@Override
	public String toString() {
		// Key, secret, status, statusMessage and licenseInformation are left out. ldapNumInSync
		// has no separator before it, e.g. "spacesGWConfigured=trueldapNumInSync=3]".
		return "ZangConfigurationDto [zangURI="
				+ zangURI + ", domains=" + Arrays.toString(domains)
				+ ", enableSynch=" + enableSynch
				+ ", enableZangIntegretion=" + enableZangIntegretion
				+ ", zangAPICompanyName=" + zangAPICompanyName
				+ ", spacesGWConfigured="
				+ spacesGWConfigured + "ldapNumInSync="+ ldapNumInSync + "]";
	}
	
	
}
