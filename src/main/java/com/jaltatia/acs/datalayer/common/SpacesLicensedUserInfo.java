/*
 * Groups one user's id, that user's details and the list of licenses the user holds. Equality and
 * hashing cover all three fields, and the nested objects are compared through their own equals and
 * hashCode.
 */
package com.jaltatia.acs.datalayer.common;

import java.io.Serializable;
import java.util.List;

/**
 * A Holder for a single Spaces User details, and Spaces Licenses which this user have.
 */
public class SpacesLicensedUserInfo implements Serializable{
	/**
	 * Fields have package access, so classes in this package can read and write them without the
	 * accessors.
	 */
	String user_id;
	SpacesUserInfo spacesUserInfo;
	/**
	 * The getter and setter pass this list through directly, so caller and holder share the same
	 * list instance.
	 */
	List <SpacesLicenseInfo> spacesLicensesInfo;
	
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public SpacesUserInfo getSpacesUserInfo() {
		return spacesUserInfo;
	}

	public void setSpacesUserInfo(SpacesUserInfo spacesUserInfo) {
		this.spacesUserInfo = spacesUserInfo;
	}

	public List <SpacesLicenseInfo> getSpacesLicensesInfo() {
		return spacesLicensesInfo;
	}

	public void setSpacesLicensesInfo(List <SpacesLicenseInfo> spacesLicensesInfo) {
		this.spacesLicensesInfo = spacesLicensesInfo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With all three fields null the hash is 31 * (31 * (31 * 1 + 0) + 0) + 0 = 29791.
		result = prime * result + ((spacesLicensesInfo == null) ? 0 : spacesLicensesInfo.hashCode());
		result = prime * result + ((spacesUserInfo == null) ? 0 : spacesUserInfo.hashCode());
		result = prime * result + ((user_id == null) ? 0 : user_id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SpacesLicensedUserInfo other = (SpacesLicensedUserInfo)obj;
		if (spacesLicensesInfo == null) {
			if (other.spacesLicensesInfo != null)
				return false;
		} else if (!spacesLicensesInfo.equals(other.spacesLicensesInfo))
			return false;
		if (spacesUserInfo == null) {
			if (other.spacesUserInfo != null)
				return false;
		} else if (!spacesUserInfo.equals(other.spacesUserInfo))
			return false;
		if (user_id == null) {
			if (other.user_id != null)
				return false;
		} else if (!user_id.equals(other.user_id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SpacesLicensedUserInfo [user_id=" + user_id + ", spacesUserInfo=" + spacesUserInfo
				+ ", spacesLicensesInfo=" + spacesLicensesInfo + "]";
	}
	
}
