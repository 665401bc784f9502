/*
 * Holds one named configuration setting: its string value, a category, and flags for whether it is
 * included and obscured. Constructors chain toward the five-argument form, filling gaps with
 * DEFAULT_VALUE, true for included and false for obscured. The name is fixed at construction while
 * value, category and flags have setters, and the category alone decides password masking in
 * toString.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.jaltatia.acs.enums.ConfigurationPropertyCategory;
import com.jaltatia.cas.common.CommonUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A null value or category is omitted from JSON, and input properties without a matching member
 * are ignored.
 */
@JsonInclude(value = Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attribute {

    private boolean obscured;
    private final String name;
    private String value;
    private boolean included;
    private String category;

    /**
     * The default value of an Attribute.
     */
    public static final String DEFAULT_VALUE = "";

    /**
     * Goes through the chain to name "", value "", category "", included true, obscured false.
     */
    public Attribute() {
        this(DEFAULT_VALUE);
    }

    public Attribute(final String name) {
        this(name, DEFAULT_VALUE);
    }

    public Attribute(final String name, final String value) {
        this(name, value, true);
    }

    public Attribute(final String name, final String value, final boolean included) {
        this(name, value, included, false);
    }

    public Attribute(final String name, final String value, final boolean included, final boolean obscured) {
        // Category gets DEFAULT_VALUE here, so attributes built this way are never treated as
        // passwords.
        this(name, value, DEFAULT_VALUE, included, obscured);
    }

    public Attribute(final String name, final String value, final String category, final boolean included) {
        this(name, value, category, included, false);
    }

    public Attribute(final String name, final String value, final String category, final boolean included, final boolean obscured) {
        this.name = name;
        this.value = value;
        this.category = category;
        this.included = included;
        this.obscured = obscured;
    }

    /**
     * Copies each field from in; a null in throws NullPointerException.
     */
    public Attribute(final Attribute in) {
        this.name = in.name;
        this.value = in.value;
        this.category = in.category;
        this.included = in.included;
        this.obscured = in.obscured;
    }

    @JsonProperty
    public boolean getObscured() {
        return obscured;
    }

    @JsonProperty
    public String getName() {
        return name;
    }

    @JsonProperty
    public String getValue() {
        return value;
    }

    @JsonProperty
    public boolean getIncluded() {
        return included;
    }

    @JsonProperty
    public String getCategory() {
        return category;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setIncluded(final boolean included) {
        this.included = included;
    }

    public void setObscured(final boolean obscured) {
        this.obscured = obscured;
    }

    @Override
    public String toString() {
        // Prints six asterisks in place of the value when isPassword holds, keeping password
        // values out of the text.
        return "Attribute [name: " + name + " value: " + (isPassword() ? "******" : value) + " included: "
                + included + " obscured: " + obscured + " category: " + category + "]";
    }

    public boolean isPassword() {
        // Compares case-insensitively against the PASSWORD constant's name, so "password" matches
        // too; a null category yields false.
        return ConfigurationPropertyCategory.PASSWORD.name().equalsIgnoreCase(category);
    }

    public boolean hasValue() {
        // True unless CommonUtils.isStringNullOrEmpty reports the value.
        return !CommonUtils.isStringNullOrEmpty(value);
    }
}
