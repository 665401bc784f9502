package com.jaltatia.acs.services.autocfg.scopia.data;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Meeting List
 * 
 * <p/>
 * 
 * <p/>
 * This request is used to retrieve the meeting list of an organization or login
 * ID.
 * 
 * 
 * <p/>
 * This request must be sent within an MCU_Request.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMeetingsRequestType", propOrder = { "memberId",
		"criteria", "userId", "loginId", "startIndex", "length",
		"sortBy", "ascending", "detailed" })
@XmlRootElement(name = "Get_Meetings_Request")
public class GetMeetingsRequest extends MCURequestType {

	// All fields are references, so each is optional and a null leaves its element out. propOrder
	// fixes the order MemberId, Criteria, UserId, LoginId, StartIndex, Length, SortBy, Ascending,
	// Detailed.
	@XmlElement(name = "MemberId")
	protected String memberId;
	@XmlElement(name = "Criteria")
	protected DictionaryType criteria;
	@XmlElement(name = "UserId")
	protected String userId;
	@XmlElement(name = "LoginId")
	protected String loginId;
	// BigInteger maps to an unbounded xs:integer. Values are sent as given with no range check
	// here, so negative or very large numbers reach the receiver unchanged.
	@XmlElement(name = "StartIndex")
	protected BigInteger startIndex;
	// Independent of StartIndex: either may be null, in which case only the other is sent.
	@XmlElement(name = "Length")
	protected BigInteger length;
	// A null SortBy omits the element entirely.
	@XmlElement(name = "SortBy")
	protected ConferenceSortByType sortBy;
	// Ascending and Detailed are Boolean wrappers so they can be left out. Their getters may
	// return null, and unboxing without a check throws NullPointerException.
	@XmlElement(name = "Ascending")
	protected Boolean ascending;
	@XmlElement(name = "Detailed")
	protected Boolean detailed;

	/**
	 * Gets the value of the memberId property.
	 * 
	 */
	public String getMemberId() {
		return memberId;
	}

	/**
	 * Sets the value of the memberId property.
	 * 
	 */
	public void setMemberId(String value) {
		this.memberId = value;
	}

	/**
	 * Gets the value of the criteria property.
	 * 
	 * @return possible object is {@link DictionaryType }
	 * 
	 */
	public DictionaryType getCriteria() {
		return criteria;
	}

	/**
	 * Sets the value of the criteria property.
	 * 
	 * @param value
	 *            allowed object is {@link DictionaryType }
	 * 
	 */
	public void setCriteria(DictionaryType value) {
		this.criteria = value;
	}

	/**
	 * Gets the value of the userId property.
	 * 
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the value of the userId property.
	 * 
	 */
	public void setUserId(String value) {
		this.userId = value;
	}

	/**
	 * Gets the value of the loginId property.
	 * 
	 */
	public String getLoginId() {
		return loginId;
	}

	/**
	 * Sets the value of the loginId property.
	 * 
	 */
	public void setLoginId(String value) {
		this.loginId = value;
	}

	/**
	 * Gets the value of the startIndex property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getStartIndex() {
		return startIndex;
	}

	/**
	 * Sets the value of the startIndex property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setStartIndex(BigInteger value) {
		this.startIndex = value;
	}

	/**
	 * Gets the value of the length property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getLength() {
		return length;
	}

	/**
	 * Sets the value of the length property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setLength(BigInteger value) {
		this.length = value;
	}

	/**
	 * Gets the value of the sortBy property.
	 * 
	 * @return possible object is {@link ConferenceSortByType }
	 * 
	 */
	public ConferenceSortByType getSortBy() {
		return sortBy;
	}

	/**
	 * Sets the value of the sortBy property.
	 * 
	 * @param value
	 *            allowed object is {@link ConferenceSortByType }
	 * 
	 */
	public void setSortBy(ConferenceSortByType value) {
		this.sortBy = value;
	}

	/**
	 * Gets the value of the ascending property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAscending() {
		return ascending;
	}

	/**
	 * Sets the value of the ascending property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAscending(Boolean value) {
		this.ascending = value;
	}

	/**
	 * Gets the value of the detailed property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isDetailed() {
		return detailed;
	}

	/**
	 * Sets the value of the detailed property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDetailed(Boolean value) {
		this.detailed = value;
	}

}
