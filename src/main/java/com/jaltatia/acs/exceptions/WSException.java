package com.jaltatia.acs.exceptions;

import com.jaltatia.acs.enums.Error_CE;

import java.io.Serializable;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents Service Exception. Attributes like ERROR_CODE, ERROR_TYPE and
 * DETAIL MESSAGE are present in this Exception. Apart from this we can set
 * ResponseStatus for a particular exception. If ResponseStatus is not set, then
 * by default the ResponseStatus will be {@link Response.Status#INTERNAL_SERVER_ERROR}
 *
 */
@XmlRootElement
@XmlType(propOrder = { "errorCode", "errorType", "errorDetail" })
public class WSException extends Exception implements Serializable {

    private static final long serialVersionUID = 6634809563040163684L;
    // Nothing in this class enforces this. The no-argument constructor leaves errorCode null.
    @NotNull
    private String errorCode = null;
    private String errorType = null;
    private String errorDetail = null;
    private Map<String, Object> additionalHeaders = null;
    // The default for constructors that take no status, so such exceptions map to 500.
    private Response.Status respStatus = Response.Status.INTERNAL_SERVER_ERROR;
    private ErrorFieldDetails errorFieldDetails;

    // Leaves every field null except respStatus, which stays 500.
    public WSException() {
    }

    // Constructor with response status
    public WSException(final Response.Status respStatus, final Error_CE error, final String detail) {
        // Every constructor taking an Error_CE dereferences it, so a null error throws
        // NullPointerException. The code and type are copied out, and the enum itself is not kept.
        this.respStatus = respStatus;
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
    }

    // No message reaches the superclass, so getMessage() is null. The mapper uses errorType,
    // errorDetail and errorCode instead.
    public WSException(final Error_CE error, final String detail) {
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
    }

    /**
     * Constructs a new WSException with the error code and type of the
     * specified {@link Error_CE}, the specified error detailed message
     * and the specified cause.
     *
     * @param detail The further details about the exception.
     * @param cause the cause of this exception.
     */
    public WSException(final Error_CE error, final String detail, final Throwable cause) {
        // getMessage() returns the cause's toString(), or null when the cause is null.
        super(cause);
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
    }

    /**
     * Constructs a new WSException with the specified response status, the
     * error code and type of the specified {@link Error_CE}, the specified
     * error detailed message and the specified cause.
     *
     * @param respStatus the response status to send.
     * @param detail The further details about the exception.
     * @param e the cause of this exception.
     */
    public WSException(final Response.Status respStatus, final Error_CE error, final String detail, final Throwable e) {
        super(e);
        this.respStatus = respStatus;
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
    }

    // This is the only place additionalHeaders is set; there is no setter. The map is stored by
    // reference, and ServiceExceptionMapper adds each entry with a non-null key and value as a
    // response header.
    public WSException(final Response.Status respStatus, final Error_CE error, final String detail, final Map<String, Object> headers) {
        this.respStatus = respStatus;
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
        this.additionalHeaders = headers;
    }

    public WSException(final Response.Status respStatus, final Error_CE error, final String detail, final Throwable e, final ErrorFieldDetails errorFieldDetails) {
        super(e);
        this.respStatus = respStatus;
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
        this.errorFieldDetails = errorFieldDetails;
    }

    public WSException(final Response.Status respStatus, final Error_CE error, final String detail, final ErrorFieldDetails errorFieldDetails) {
        this.respStatus = respStatus;
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
        this.errorFieldDetails = errorFieldDetails;
    }

    public WSException(final Error_CE error, final String detail, final ErrorFieldDetails errorFieldDetails) {
        this.errorCode = error.getErrorCode();
        this.errorType = error.getErrorType();
        this.errorDetail = detail;
        this.errorFieldDetails = errorFieldDetails;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorType the errorType to set
     */
    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    /**
     * @return the errorType
     */
    public String getErrorType() {
        return errorType;
    }

    /**
     * @param errorDetail the errorDetail to set
     */
    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * @return the errorDetail
     */
    public String getErrorDetail() {
        return errorDetail;
    }

    /**
     * @return the respStatus
     */
    public Response.Status getRespStatus() {
        return respStatus;
    }

    /**
     * @param respStatus the respStatus to set
     */
    public void setRespStatus(Response.Status respStatus) {
        this.respStatus = respStatus;
    }

    /**
     * @return the additionalHeaders
     */
    public Map<String, Object> getAdditionalHeaders() {
        return additionalHeaders;
    }

    @Override
    public String toString() {
        // Leaves out respStatus and additionalHeaders. Null fields print as "null".
        final StringBuffer sb = new StringBuffer("WSException::");
        sb.append("\n ErrorCode: ").append(getErrorCode());
        sb.append("\n ErrorType: ").append(getErrorType());
        sb.append("\n ErrorDetail: ").append(getErrorDetail());
        sb.append("\n ErrorFieldDetail: ").append(errorFieldDetails);
        return sb.toString();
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
