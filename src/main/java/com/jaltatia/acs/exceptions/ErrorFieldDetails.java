/*
 * Holds which field, of which type and with which value an error concerns, plus an optional
 * operation name; instances travel inside CEException and WSException and are placed by
 * ServiceExceptionMapper into the JSON error body under details.
 */
package com.jaltatia.acs.exceptions;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Because of NON_NULL, any of the four fields left unset is dropped from the JSON, so a client
 * sees only the parts that were filled in.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ErrorFieldDetails {

    private String errorOperation;
    private String errorField;
    private String errorFieldType;
    private String errorFieldValue;

    /**
     * Lets the fields be filled one by one through the setters.
     */
    public ErrorFieldDetails() {

    }

    /**
     * Leaves errorOperation null, so with NON_NULL it is dropped from the JSON; use the
     * four-argument form when the operation should appear.
     */
    public ErrorFieldDetails(String errorField, String errorFieldType, String errorFieldValue) {
        super();
        this.errorField = errorField;
        this.errorFieldType = errorFieldType;
        this.errorFieldValue = errorFieldValue;
    }

    public ErrorFieldDetails(String errorOperation, String errorField, String errorFieldType, String errorFieldValue) {
        super();
        this.errorOperation = errorOperation;
        this.errorField = errorField;
        this.errorFieldType = errorFieldType;
        this.errorFieldValue = errorFieldValue;
    }

    /**
     * @return the errorOperation
     */
    public String getErrorOperation() {
        return errorOperation;
    }

    /**
     * @param errorOperation the errorOperation to set
     */
    public void setErrorOperation(String errorOperation) {
        this.errorOperation = errorOperation;
    }

    /**
     * @return the errorField
     */
    public String getErrorField() {
        return errorField;
    }

    /**
     * @param errorField the errorField to set
     */
    public void setErrorField(String errorField) {
        this.errorField = errorField;
    }

    /**
     * @return the errorFieldType
     */
    public String getErrorFieldType() {
        return errorFieldType;
    }

    /**
     * @param errorFieldType the errorFieldType to set
     */
    public void setErrorFieldType(String errorFieldType) {
        this.errorFieldType = errorFieldType;
    }

    /**
     * @return the errorFieldValue
     */
    public String getErrorFieldValue() {
        return errorFieldValue;
    }

    /**
     * @param errorFieldValue the errorFieldValue to set
     */
    public void setErrorFieldValue(String errorFieldValue) {
        this.errorFieldValue = errorFieldValue;
    }

    /**
     * Prints every field, null ones as the word null, e.g. ErrorFieldDetails [errorOperation=null,
     * errorField=..., ...]; the toString methods of CEException and WSException embed this text.
     */
    @Override
    public String toString() {
        return "ErrorFieldDetails [errorOperation=" + errorOperation + ", errorField=" + errorField + ", errorFieldType=" + errorFieldType + ", errorFieldValue="
                + errorFieldValue + "]";
    }

}
