/*
 * Forms the body of the error replies built in this package: ServiceExceptionMapper,
 * JsonFormatExceptionMapper and CSRFExceptionMapperImpl fill it with an error type as errorMsg,
 * readable text as displayMsg and a code. It carries both Jackson and JAXB annotations, so its
 * shape depends on which serializer writes it.
 */
package com.jaltatia.acs.exceptions;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * The XML property order names only the three message fields, while the JSON order adds details;
 * NON_NULL drops any null field from the JSON, such as details when no field information was
 * given.
 */
@XmlRootElement
@XmlType(propOrder = { "errorMsg", "errorCode", "displayMsg" })
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"errorMsg", "displayMsg", "errorCode","details"})
public class ErrorResponse {

	private String errorMsg;
	private String displayMsg;
	private String errorCode;
	
	// Written as details rather than errorFieldDetails in JSON.
	@JsonProperty("details")
    private ErrorFieldDetails errorFieldDetails;

	public ErrorResponse() {
	}
	
	public ErrorResponse(String errorMsg,String displayMsg,String errorCode) {
		super();
		this.errorMsg = errorMsg;
		this.displayMsg = displayMsg;
		this.errorCode = errorCode;
	}
	
    public ErrorResponse(String errorMsg,String displayMsg,String errorCode, ErrorFieldDetails errorFieldDetails) {
        super();
        this.errorMsg = errorMsg;
        this.displayMsg = displayMsg;
        this.errorCode = errorCode;
        this.errorFieldDetails = errorFieldDetails;
    }

	@XmlElement
	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@XmlElement
	public String getDisplayMsg() {
		return displayMsg;
	}

	public void setDisplayMsg(String displayMsg) {
		this.displayMsg = displayMsg;
	}

	@XmlElement
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	// Builds the text by reflection over all fields, e.g.
	// ErrorResponse[errorMsg=...,displayMsg=...,errorCode=...,errorFieldDetails=null], so a new
	// field shows up without changing this method.
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SHORT_PREFIX_STYLE);
	}
	
	
	  /**
     * @return the errorFieldDetails
     */
    public ErrorFieldDetails getErrorFieldDetails() {
        return errorFieldDetails;
    }

    /**
     * @param errorFieldDetails the errorFieldDetails to set
     */
    public void setErrorFieldDetails(ErrorFieldDetails errorFieldDetails) {
        this.errorFieldDetails = errorFieldDetails;
    }
}
