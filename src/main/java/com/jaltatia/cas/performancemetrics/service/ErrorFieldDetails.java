/*
 * A plain holder that names the request field behind an error: an optional operation, plus the
 * field's name, type and value. Jackson leaves out any null field when it writes the object as
 * JSON. WSException carries one of these objects and includes it in its own toString.
 */
package com.jaltatia.cas.performancemetrics.service;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * With NON_NULL, fields left unset (such as errorOperation after the three-argument constructor)
 * are left out of the JSON instead of being written as null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ErrorFieldDetails
{
    private String errorOperation;
    private String errorField;
    private String errorFieldType;
    private String errorFieldValue;

    public ErrorFieldDetails()
    {

    }

    /**
     * This leaves errorOperation null, so the JSON output has only the field, type and value
     * entries.
     */
    public ErrorFieldDetails(String errorField, String errorFieldType, String errorFieldValue)
    {
        this.errorField = errorField;
        this.errorFieldType = errorFieldType;
        this.errorFieldValue = errorFieldValue;
    }

    public ErrorFieldDetails(String errorOperation, String errorField, String errorFieldType, String errorFieldValue)
    {

        this.errorOperation = errorOperation;
        this.errorField = errorField;
        this.errorFieldType = errorFieldType;
        this.errorFieldValue = errorFieldValue;
    }

    public String getErrorOperation()
    {
        return errorOperation;
    }

    public void setErrorOperation(String errorOperation)
    {
        this.errorOperation = errorOperation;
    }

    public String getErrorField()
    {
        return errorField;
    }

    public void setErrorField(String errorField)
    {
        this.errorField = errorField;
    }

    public String getErrorFieldType()
    {
        return errorFieldType;
    }

    public void setErrorFieldType(String errorFieldType)
    {
        this.errorFieldType = errorFieldType;
    }

    public String getErrorFieldValue()
    {
        return errorFieldValue;
    }

    public void setErrorFieldValue(String errorFieldValue)
    {
        this.errorFieldValue = errorFieldValue;
    }

    @Override
    public String toString()
    {
        // Unlike the JSON form, null fields appear here as the text "null".
        return "ErrorFieldDetails [errorOperation=" + errorOperation + ", errorField=" + errorField
                + ", errorFieldType=" + errorFieldType + ", errorFieldValue=" + errorFieldValue + "]";
    }

}
