/*
 * A checked exception that describes a web-service failure: an error code, type text, free-text
 * detail, an HTTP status, and optionally extra headers and the offending field. Every constructor
 * that takes an Error_CE copies the enum's derived code and type, so callers choose an enumerator
 * rather than writing raw strings. The status stays at 500 unless a constructor argument or
 * setRespStatus replaces it. The JAXB annotations put code, type and detail in that order when the
 * object is marshalled.
 */
package com.jaltatia.cas.performancemetrics.service;

import java.io.Serializable;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The web service exception class.
 */
@XmlRootElement
@XmlType(propOrder = { "errorCode", "errorType", "errorDetail" })
public class WSException extends Exception implements Serializable
{

    private static final long serialVersionUID = 6634809563040163684L;

    // Bean Validation treats this field as required. Each Error_CE constructor fills it, but the
    // no-argument constructor leaves it null until setErrorCode is called.
    @NotNull
    private String errorCode = null;

    private String errorType = null;

    private String errorDetail = null;

    private Map<String, Object> additionalHeaders = null;

    // The default of INTERNAL_SERVER_ERROR (500) means constructors without a status argument
    // still carry a usable status.
    private Response.Status respStatus = Response.Status.INTERNAL_SERVER_ERROR;
    
    private ErrorFieldDetails errorFieldDetails;

    /**
     * No arg constructor, needed for XML marshalling.
     */
    public WSException()
    {
    }

    public WSException(Response.Status respStatus, Error_CE error, String detail)
    {
        super();
        this.respStatus = respStatus;
        // getErrorCode keeps only the numeric tail of three-part names: ERROR_CE_3000001 gives
        // "3000001", while PPM_DUPLICATE_CONTACT keeps its whole name because its third part is
        // not a number.
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
    }

    public WSException(Error_CE error, String detail)
    {
        super();
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
    }

    public WSException(Error_CE error, String detail, Throwable e)
    {
        // Passing e to super records it as the cause, so getCause and stack traces show the
        // underlying failure. The constructors without a Throwable leave the cause null.
        super(e);
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
    }

    public WSException(Response.Status respStatus, Error_CE error, String detail, Throwable e)
    {
        super(e);
        this.respStatus = respStatus;
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
    }

    // This is the only place additionalHeaders is set, and the class has no setter for it, so
    // instances built any other way return null from getAdditionalHeaders.
    public WSException(Response.Status respStatus, Error_CE error, String detail, Map<String, Object> additionalHeaders)
    {
        super();
        this.respStatus = respStatus;
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
        this.additionalHeaders = additionalHeaders;
    }

    public WSException(Response.Status respStatus, Error_CE error, String detail, Throwable e, ErrorFieldDetails errorFieldDetails)
    {
        super(e);
        this.respStatus = respStatus;
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
        this.errorFieldDetails = errorFieldDetails;
    }
    
    // With no explicit super call, Java still runs Exception's no-argument constructor, so the
    // cause is null, as in the other constructors without a Throwable.
    public WSException(Response.Status respStatus, Error_CE error, String detail, ErrorFieldDetails errorFieldDetails)
    {
     
        this.respStatus = respStatus;
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
        this.errorFieldDetails = errorFieldDetails;
    }
    
    public WSException(Error_CE error, String detail, ErrorFieldDetails errorFieldDetails)
    {
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
        this.errorFieldDetails = errorFieldDetails;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorType(String errorType)
    {
        this.errorType = errorType;
    }

    public String getErrorType()
    {
        return errorType;
    }

    public void setErrorDetail(String errorDetail)
    {
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail()
    {
        return errorDetail;
    }

    /**
     * @return the respStatus
     */
    public Response.Status getRespStatus()
    {
        return respStatus;
    }

    /**
     * @param respStatus the respStatus to set
     */
    public void setRespStatus(Response.Status respStatus)
    {
        this.respStatus = respStatus;
    }

    public Map<String, Object> getAdditionalHeaders()
    {
        return additionalHeaders;
    }

    @Override
    public String toString()
    {
        // The message, cause, status and additional headers are left out of this text.
        // errorFieldDetails prints through its own toString, or as "null" when it is absent.
        StringBuffer sb = new StringBuffer();

        sb.append("WSException::");
        sb.append("\n ErrorCode: ").append(this.getErrorCode());
        sb.append("\n ErrorType: ").append(this.getErrorType());
        sb.append("\n ErrorDetail: ").append(this.getErrorDetail());
        sb.append("\n ErrorFieldDetail: ").append(this.errorFieldDetails);

        return sb.toString();

    }
    
    public ErrorFieldDetails getErrorFieldDetails()
    {
        return errorFieldDetails;
    }

    public void setErrorFieldDetails(ErrorFieldDetails errorFieldDetails)
    {
        this.errorFieldDetails = errorFieldDetails;
    }
    
}
