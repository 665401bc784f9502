package com.jaltatia.acs.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserContactPicture implements Serializable, ParentDomain{

	private static final long serialVersionUID = 1L;
	private String etag;
	private Timestamp lastModifiedTime;
	private String pictureID;
	private String personUploaderID;
	private String contactId;
	private byte [] symmKey;
	private String photoSrc;
	
	/**
	 * @return the photoSrc
	 */
	public String getPhotoSrc() {
		return photoSrc;
	}

	/**
	 * @param photoSrc the photoSrc to set
	 */
	public void setPhotoSrc(String photoSrc) {
		this.photoSrc = photoSrc;
	}

	/**
	 * @return the etag
	 */
	public String getEtag() {
		return etag;
	}

	/**
	 * @param etag the etag to set
	 */
	public void setEtag(String etag) {
		this.etag = etag;
	}

	/**
	 * @return the pictureID
	 */
	public String getPictureID() {
		return pictureID;
	}

	/**
	 * @param pictureID the pictureID to set
	 */
	public void setPictureID(String pictureID) {
		this.pictureID = pictureID;
	}

	/**
	 * @return the lastModifiedTime
	 */
	public Timestamp getLastModifiedTime() {
		// The timestamp must be set before it is read: cloning a null field throws
		// NullPointerException. Callers get a copy.
		return (Timestamp)lastModifiedTime.clone();
	}

	/**
	 * @param lastModifiedTime the lastModifiedTime to set
	 */
	public void setLastModifiedTime(Timestamp lastModifiedTime) {
		// The timestamp is copied, so later changes to the caller's Timestamp do not reach this
		// object. Passing null throws NullPointerException.
		this.lastModifiedTime = (Timestamp)lastModifiedTime.clone();
	}

	/**
	 * @return the personUploaderID
	 */
	public String getPersonUploaderID() {
		return personUploaderID;
	}

	/**
	 * @param personUploaderID the personUploaderID to set
	 */
	public void setPersonUploaderID(String personUploaderID) {
		this.personUploaderID = personUploaderID;
	}

	/**
	 * @return the contactID
	 */
	public String getContactId() {
		return contactId;
	}

	/**
	 * @param cID the contactID to set
	 */
	public void setContactId(String cID) {
		this.contactId = cID;
	}
	
	/**
	 * @return a copy of the symmetric key
	 */
	public byte [] getSymmKey() {
		// Returns a copy, so changes to the returned array leave the stored key unchanged. Throws
		// NullPointerException if no key was set.
		return symmKey.clone();
	}

	/**
	 * @param sByte the Key to set
	 */
	public void setSymmKey(byte [] sByte) {
		// The first clone already separates this object from the caller's array; the second copies
		// that copy.
		this.symmKey = sByte.clone().clone();
	}
	
	@Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The key and photoSrc are left out of this text.
        sb.append("PictureID: " + getPictureID());
        sb.append(" Etag: " + getEtag());
        // This throws NullPointerException when lastModifiedTime has not been set.
        sb.append(" LastModifyTimestamp: " + getLastModifiedTime().toString());
        sb.append(" UploaderPersonId: " + getPersonUploaderID());
        sb.append(" ContactId: " + getContactId());
        return sb.toString();
    }
}
