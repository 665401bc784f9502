/*
 * Serializable bean for a stored picture: identifiers, etag, uploader, photo source and a
 * symmetric key, with unknown JSON fields ignored when Jackson reads it. The modified time is kept
 * as epoch milliseconds and rebuilt into a new Timestamp on each read. The key array is cloned on
 * both set and get, so callers never hold the stored array.
 */
package com.jaltatia.acs.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.sql.Timestamp;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPicture implements Serializable, ParentDomain {

	private static final long serialVersionUID = 1L;

	private String etag;

	/**
	 * Zero until set, so an unset time reads back as the epoch start.
	 */
	private long lastModifiedTime;

	private String pictureID;

	private String personUploaderID;

	private byte[] symmKey;

	private String photoSrc;

	public String getPhotoSrc() {
		return photoSrc;
	}

	public void setPhotoSrc(String photoSrc) {
		this.photoSrc = photoSrc;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public String getPictureID() {
		return pictureID;
	}

	public void setPictureID(String pictureID) {
		this.pictureID = pictureID;
	}

	public Timestamp getLastModifiedTime() {
		return new Timestamp(lastModifiedTime);
	}

	public void setLastModifiedTime(Timestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime.getTime();
	}

	public String getPersonUploaderID() {
		return personUploaderID;
	}

	public void setPersonUploaderID(String personUploaderID) {
		this.personUploaderID = personUploaderID;
	}

	public byte[] getSymmKey() {
		// Requires setSymmKey first: the field starts null and clone() would throw.
		return symmKey.clone();
	}

	public void setSymmKey(byte[] sByte) {
		this.symmKey = sByte.clone();
	}

	@Override
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PictureID: " + this.getPictureID());
        sb.append(" Etag: " + this.getEtag());
        // The key and photo source are left out of this text.
        sb.append(" LastModifyTimestamp: " + this.getLastModifiedTime().toString());
        sb.append(" UploaderPersonId: " + this.getPersonUploaderID());
        return sb.toString();
	}
}
