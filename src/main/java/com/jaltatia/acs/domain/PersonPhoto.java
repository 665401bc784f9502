/*
 * Carries the data of one person photo record, with string constants naming its columns in the
 * PersonPhoto and Index_PersonPhoto column families. Each new instance draws its own perPhotoId
 * from UUIDUtils, while the other fields are filled by setters; Jackson may also populate it and
 * skips unknown JSON properties. The timestamp and key accessors clone on both read and write, so
 * the caller and this object never share those values.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.acs.common.UUIDUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * PersonPhoto class accounts for all the member variables that goes both in
 * PersonPhoto as well as Index_PersonPhoto Column Family
 * 
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonPhoto implements Serializable, ParentDomain {

    private static final long serialVersionUID = -5692111688438171768L;

    public static final String CF = "PersonPhoto";
    public static final String INDEX_CF = "Index_PersonPhoto";

    /**
     * Column keys here are abbreviated, such as crTm for createTime, so they cannot be derived
     * from the field names and must be taken from these constants.
     */
    public static final String UPLOADPERSONID = "upldPerID";
    public static final String PERSONID = "personID";
    public static final String PHOTOID = "photoID";
    public static final String PHOTONAME = "photoName";
    public static final String PERSONEMAIL = "personEmail";
    public static final String PERMISSION = "permission";
    public static final String VALIDATESTATUS = "validStat";
    public static final String CREATETIME = "crTm";
    public static final String LASTMODFYTIME = "lstModTm";
    public static final String EMPTY_STRING = "";

    public static final String ETAG = "Etag";

    public static final String CONTACT_PICTURE_DETAILS = "contactPictureDetails";


    private long perPhotoId;
    private long uploadPersonId;
    private long personId;
    private String photoId;
    private String photoName;
    private String personEmail;
    private String permission;
    private String validateStatus;
    private Timestamp createTime;
    private Timestamp lastModfyTime;

    private String etag;
    /**
     * Starts as Directory unless a setter changes it.
     */
    private String photoSrc = "Directory";
    private String contactPictureDetails;

    private byte[] symmKey;

    public String getContactPictureDetails() {
        return contactPictureDetails;
    }

    public void setContactPictureDetails(String contactPictureDetails) {
        this.contactPictureDetails = contactPictureDetails;
    }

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

    /**
     * Assigns a fresh id on every construction, including when Jackson deserializes, so
     * setPerPhotoId is needed to restore a stored id.
     */
    public PersonPhoto() {
        this.perPhotoId = UUIDUtils.getUUID();
    }

    public long getPerPhotoId() {
        return perPhotoId;
    }

    public void setPerPhotoId(long perPhotoId) {
        this.perPhotoId = perPhotoId;
    }

    public long getUploadPersonId() {
        return uploadPersonId;
    }

    public void setUploadPersonId(long uploadPersonId) {
        this.uploadPersonId = uploadPersonId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPersonEmail() {
        return personEmail;
    }

    public void setPersonEmail(String personEmail) {
        this.personEmail = personEmail;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getValidateStatus() {
        return validateStatus;
    }

    public void setValidateStatus(String validateStatus) {
        this.validateStatus = validateStatus;
    }

    public Timestamp getCreateTime() {
        // Because of the clone, this getter fails when createTime was never set, so setCreateTime
        // must run first; the same holds for lastModfyTime and symmKey.
        return (Timestamp) createTime.clone();
    }

    public void setCreateTime(Timestamp createTime) {
        // Clones the argument, so the caller's Timestamp can be reused or changed without
        // affecting this record; a null argument throws.
        this.createTime = (Timestamp) createTime.clone();
    }

    public Timestamp getLastModfyTime() {
        return (Timestamp) lastModfyTime.clone();
    }

    public void setLastModfyTime(Timestamp lastModfyTime) {
        this.lastModfyTime = (Timestamp) lastModfyTime.clone();
    }

    public byte[] getSymmKey() {
        return symmKey.clone();
    }

    public void setSymmKey(byte[] sByte) {
        // Keeps a private copy of the key bytes, and getSymmKey returns another copy, so no caller
        // holds the stored array.
        this.symmKey = sByte.clone();
    }
}
