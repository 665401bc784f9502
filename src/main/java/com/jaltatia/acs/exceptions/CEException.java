package com.jaltatia.acs.exceptions;

import com.jaltatia.acs.enums.Error_CE;

/**
 * Represents ACS Core Engine Service Exception.
 */
public class CEException extends Exception
{
    private static final long serialVersionUID = 7825865765422890604L;

    private final Error_CE errorCe;
    private final String errorDetail;
    private ErrorFieldDetails errorFieldDetails;

    /**
     * No message is passed to the superclass, so getMessage() returns null. The Error_CE and the
     * detail are reachable only through the getters and toString.
     */
    public CEException(final Error_CE errorCe, final String errorDetail)
    {
        super();
        this.errorCe = errorCe;
        this.errorDetail = errorDetail;
    }

    /**
     * Constructs a new CEException with the specified error detailed message
     * and the specified cause. By default error message is the error type as
     * specified in {@link Error_CE}
     *
     * @param errorCe The standard Error_CE information.
     * @param errorDetail The further details about the exception.
     * @param cause the cause of this exception.
     */
    public CEException(final Error_CE errorCe, final String errorDetail, final Throwable cause)
    {
        // The message is the error type. errorCe must be non-null, or this throws
        // NullPointerException before any field is set.
        super(errorCe.getErrorType(), cause);
        this.errorCe = errorCe;
        this.errorDetail = errorDetail;
    }
    /**
     * Constructs a new CEException with the specified error code name
     * and the specified cause.
     *
     * @param errorCe The standard Error_CE information.
     * @param cause the cause of this exception.
     */
    public CEException(final Error_CE errorCe, final Throwable cause)
    {
        // Unlike the constructor above, the message here is the enum constant name, not its error
        // type.
        super(errorCe.name(), cause);
        this.errorCe = errorCe;
        this.errorDetail = null;
    }
    /**
     * Constructs a new CEException with the specified CEException error detailed message
     * and the specified cause.
     * 
     * @param errorMessage The Error Message.
     * @param cause the cause of this exception.
     */
    public CEException(final String errorMessage, final Throwable cause)
    {
        super(errorMessage, cause);
        // With errorCe null, toString leaves out the ErrorCode and ErrorType lines.
        this.errorCe = null;
        this.errorDetail = null;
    }

    /**
     * errorFieldDetails is not final because only some constructors set it. The others leave it
     * null.
     */
    public CEException(final Error_CE errorCe, final String errorDetail, final ErrorFieldDetails errorFieldDetails)
    {
        super();
        this.errorCe = errorCe;
        this.errorDetail = errorDetail;
        this.errorFieldDetails = errorFieldDetails;
    }
    
    /**
     * Constructs a new CEException with the specified error detailed message,
     * the specified cause and the field details of the error.
     *
     * @param errorCe The standard Error_CE information.
     * @param errorDetail The further details about the exception.
     * @param cause the cause of this exception.
     * @param errorFieldDetails the details of the field causing the error.
     */
    public CEException(final Error_CE errorCe, final String errorDetail, final Throwable cause,
            final ErrorFieldDetails errorFieldDetails)
    {
        // Only the cause goes to the superclass, so getMessage() returns the cause's toString(),
        // or null when the cause is null.
        super(cause);
        this.errorCe = errorCe;
        this.errorDetail = errorDetail;
        this.errorFieldDetails = errorFieldDetails;
    }
    /**
     * Constructs a new CEException with the specified error code name
     * and the specified cause.
     *
     * @param errorCe The standard Error_CE information.
     * @param cause the cause of this exception.
     * @param errorFieldDetails the details of the field causing the error.
     */
    public CEException(final Error_CE errorCe, final Throwable cause, final ErrorFieldDetails errorFieldDetails)
    {
        super(errorCe.name(), cause);
        this.errorCe = errorCe;
        this.errorDetail = null;
        this.errorFieldDetails = errorFieldDetails;
    }
    
    /**
     * @return the errorCe
     */
    public Error_CE getErrorCe()
    {
        return errorCe;
    }

    /**
     * @return the errorDetail
     */
    public String getErrorDetail()
    {
        return errorDetail;
    }

    /**
     * @return the errorFieldDetails
     */
    public ErrorFieldDetails getErrorFieldDetails()
    {
        return errorFieldDetails;
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("CEException::");
        if (null != getErrorCe())
        {
            sb.append("\n ErrorCode: ").append(getErrorCe().getErrorCode());
            sb.append("\n ErrorType: ").append(getErrorCe().getErrorType());
        }
        // This line is appended even when the detail is null, in which case it prints "null".
        sb.append("\n ErrorDetail: ").append(getErrorDetail());
        // The field-details line appears only when details were given.
        if(this.errorFieldDetails != null)
            sb.append("\n ErrorFieldDetails: ").append(getErrorFieldDetails());
        return sb.toString();
    }

}
