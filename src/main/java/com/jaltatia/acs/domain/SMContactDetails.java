package com.jaltatia.acs.domain;

import java.util.Date;
import java.util.UUID;

/**
 * This class does not override equals or hashCode, so instances compare by identity.
 */
public class SMContactDetails {
	
	/**
	 * This field backs getSmOwnerCsUserId and setSmOwnerCsUserId, not a separate property.
	 */
	private long getSmOwnerCsUserId;
	private UUID smId;
	private String smAlias;
	private Date smCreatedDateTime;
	private long smCsContactId;
	private long smCsUserId;
	private String smDisplayNameAscii;
	private String smDisplayNameLocal;
	private boolean smFavorite;
	private String smFirstNameAscii;
	private String smFirstNameLocal;
	private boolean smIsBuddy;
	private String smLastNameAscii;
	private String smLastNameLocal;
	private String smManager;
	private String smNotes;
	private String smPictureUrl;
	private String smPPMAddress;
	private String smPreferredLanguage;
	private String smPrimaryNumber;
	private boolean smVideoCapable;
	
	/**
	 * @return the owner's cs user id
	 */
	public long getSmOwnerCsUserId() {
		return getSmOwnerCsUserId;
	}
	/**
	 * @param smOwnerUserId the owner's cs user id to set
	 */
	public void setSmOwnerCsUserId(long smOwnerUserId) {
		this.getSmOwnerCsUserId  = smOwnerUserId;
	}
	/**
	 * @return the smId
	 */
	public UUID getSmId() {
		return smId;
	}
	/**
	 * @param smId the smId to set
	 */
	public void setSmId(UUID smId) {
		this.smId = smId;
	}
	/**
	 * @return the smAlias
	 */
	public String getSmAlias() {
		return smAlias;
	}
	/**
	 * @param smAlias the smAlias to set
	 */
	public void setSmAlias(String smAlias) {
		this.smAlias = smAlias;
	}
	/**
	 * @return the smCreatedDateTime
	 */
	public Date getSmCreatedDateTime() {
		// The created time must be set before it is read: cloning a null field throws
		// NullPointerException. The caller gets a copy, so changing it leaves this object
		// unchanged.
		return (Date) smCreatedDateTime.clone();
	}
	/**
	 * @param smCreatedDateTime the smCreatedDateTime to set
	 */
	public void setSmCreatedDateTime(Date smCreatedDateTime) {
		// The date is copied, so later changes to the caller's Date do not reach this object.
		// Passing null throws NullPointerException.
		this.smCreatedDateTime = (Date) smCreatedDateTime.clone();
	}
	/**
	 * @return the smCsContactId
	 */
	public long getSmCsContactId() {
		return smCsContactId;
	}
	/**
	 * @param smCsContactId the smCsContactId to set
	 */
	public void setSmCsContactId(long smCsContactId) {
		this.smCsContactId = smCsContactId;
	}
	/**
	 * @return the smCsUserId
	 */
	public long getSmCsUserId() {
		return smCsUserId;
	}
	/**
	 * @param smCsUserId the smCsUserId to set
	 */
	public void setSmCsUserId(long smCsUserId) {
		this.smCsUserId = smCsUserId;
	}
	/**
	 * @return the smDisplayNameAscii
	 */
	public String getSmDisplayNameAscii() {
		return smDisplayNameAscii;
	}
	/**
	 * @param smDisplayNameAscii the smDisplayNameAscii to set
	 */
	public void setSmDisplayNameAscii(String smDisplayNameAscii) {
		this.smDisplayNameAscii = smDisplayNameAscii;
	}
	/**
	 * @return the smDisplayNameLocal
	 */
	public String getSmDisplayNameLocal() {
		return smDisplayNameLocal;
	}
	/**
	 * @param smDisplayNameLocal the smDisplayNameLocal to set
	 */
	public void setSmDisplayNameLocal(String smDisplayNameLocal) {
		this.smDisplayNameLocal = smDisplayNameLocal;
	}
	/**
	 * @return the smFavorite
	 */
	public boolean isFavorite() {
		// The getter is isFavorite and the setter is setIsFavorite. JavaBeans introspection
		// therefore sees a read-only "favorite" and a write-only "isFavorite".
		return smFavorite;
	}
	/**
	 * @param smFavorite
	 *            favorite to set
	 */
	public void setIsFavorite(boolean smFavorite) {
		this.smFavorite = smFavorite;
	}
	/**
	 * @return the smFirstNameAscii
	 */
	public String getSmFirstNameAscii() {
		return smFirstNameAscii;
	}
	/**
	 * @param smFirstNameAscii the smFirstNameAscii to set
	 */
	public void setSmFirstNameAscii(String smFirstNameAscii) {
		this.smFirstNameAscii = smFirstNameAscii;
	}
	/**
	 * @return the smFirstNameLocal
	 */
	public String getSmFirstNameLocal() {
		return smFirstNameLocal;
	}
	/**
	 * @param smFirstNameLocal the smFirstNameLocal to set
	 */
	public void setSmFirstNameLocal(String smFirstNameLocal) {
		this.smFirstNameLocal = smFirstNameLocal;
	}
	/**
	 * @return the smIsBuddy
	 */
	public boolean isBuddy() {
		// The same naming split applies here: isBuddy reads "buddy", and setIsBuddy writes
		// "isBuddy".
		return smIsBuddy;
	}
	/**
	 * @param smIsBuddy
	 *            buddy to set
	 */
	public void setIsBuddy(boolean smIsBuddy) {
		this.smIsBuddy = smIsBuddy;
	}
	/**
	 * @return the smLastNameAscii
	 */
	public String getSmLastNameAscii() {
		return smLastNameAscii;
	}
	/**
	 * @param smLastNameAscii the smLastNameAscii to set
	 */
	public void setSmLastNameAscii(String smLastNameAscii) {
		this.smLastNameAscii = smLastNameAscii;
	}
	/**
	 * @return the smLastNameLocal
	 */
	public String getSmLastNameLocal() {
		return smLastNameLocal;
	}
	/**
	 * @param smLastNameLocal the smLastNameLocal to set
	 */
	public void setSmLastNameLocal(String smLastNameLocal) {
		this.smLastNameLocal = smLastNameLocal;
	}
	/**
	 * @return the smManager
	 */
	public String getSmManager() {
		return smManager;
	}
	/**
	 * @param smManager the smManager to set
	 */
	public void setSmManager(String smManager) {
		this.smManager = smManager;
	}
	/**
	 * @return the smNotes
	 */
	public String getSmNotes() {
		return smNotes;
	}
	/**
	 * @param smNotes the smNotes to set
	 */
	public void setSmNotes(String smNotes) {
		this.smNotes = smNotes;
	}
	/**
	 * @return the smPictureUrl
	 */
	public String getSmPictureUrl() {
		return smPictureUrl;
	}
	/**
	 * @param smPictureUrl the smPictureUrl to set
	 */
	public void setSmPictureUrl(String smPictureUrl) {
		this.smPictureUrl = smPictureUrl;
	}
	/**
	 * @return the smPPMAddress
	 */
	public String getSmPpmAddress() {
		// The accessors spell this Ppm while the field spells it PPM, so the bean property name is
		// smPpmAddress.
		return smPPMAddress;
	}
	/**
	 * @param smPPMAddress the smPPMAddress to set
	 */
	public void setSmPpmAddress(String smPPMAddress) {
		this.smPPMAddress = smPPMAddress;
	}
	/**
	 * @return the smPreferredLanguage
	 */
	public String getSmPreferredLanguage() {
		return smPreferredLanguage;
	}
	/**
	 * @param smPreferredLanguage the smPreferredLanguage to set
	 */
	public void setSmPreferredLanguage(String smPreferredLanguage) {
		this.smPreferredLanguage = smPreferredLanguage;
	}
	/**
	 * @return the smPrimaryNumber
	 */
	public String getSmPrimaryNumber() {
		return smPrimaryNumber;
	}
	/**
	 * @param smPrimaryNumber the smPrimaryNumber to set
	 */
	public void setSmPrimaryNumber(String smPrimaryNumber) {
		this.smPrimaryNumber = smPrimaryNumber;
	}
	/**
	 * @return the smVideoCapable
	 */
	public boolean isSmVideoCapable() {
		return smVideoCapable;
	}
	/**
	 * @param smVideoCapable the smVideoCapable to set
	 */
	public void setSmVideoCapable(boolean smVideoCapable) {
		this.smVideoCapable = smVideoCapable;
	}

}
