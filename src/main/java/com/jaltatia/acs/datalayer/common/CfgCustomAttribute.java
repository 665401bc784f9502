/*
 * Jackson binds a custom configuration attribute from the JSON nodes name, description, default,
 * pattern, value and included. It writes the attribute back under the same names plus category,
 * leaving out null fields. Name, description, default and pattern are fixed once built, while
 * value, included and category can change later. Category decides whether toString hides the
 * default and the value.
 */
package com.jaltatia.acs.datalayer.common;

import com.jaltatia.acs.enums.ConfigurationPropertyCategory;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are ignored when reading, so they do not fail the parse.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CfgCustomAttribute {

    private static final String NAME_NODE = "name";
    private static final String DESCRIPTION_NODE = "description";
    private static final String DEFAULT_NODE = "default";
    private static final String PATTERN_NODE = "pattern";
    private static final String VALUE = "value";
    private static final String INCLUDED = "included"; 

    private final String name;
    private final String description;
    private final String defaultValue;
    private final String pattern;
    private String value;
    private boolean included;
    /**
     * Not a constructor argument, so it stays null, and is left out of output, until setCategory
     * supplies it.
     */
    private String category;

    @JsonCreator
    public CfgCustomAttribute(@JsonProperty(value = NAME_NODE) String name, @JsonProperty(value = DESCRIPTION_NODE) String description,
            @JsonProperty(value = DEFAULT_NODE) String defaultValue, @JsonProperty(value = PATTERN_NODE) String pattern, @JsonProperty(value = VALUE) String value,
            @JsonProperty(value = INCLUDED) boolean included) {
        super();
        // The name is stored upper-cased and a missing name becomes an empty string, so getName
        // does not return null; for example sipDomain is kept as SIPDOMAIN.
        this.name = name != null ? name.toUpperCase() : "";
        this.description = description;
        this.defaultValue = defaultValue;
        this.pattern = pattern;
        this.value = value;
        this.included = included;
    }

    @JsonProperty
    public String getName() {
        return name;
    }

    @JsonProperty
    public String getDescription() {
        return description;
    }

    @JsonProperty(value = DEFAULT_NODE)
    public String getDefault() {
        return defaultValue;
    }

    @JsonProperty
    public String getPattern() {
        return pattern;
    }

    @JsonProperty
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    @JsonProperty
    public boolean getIncluded() {
        return included;
    }
    
    public void setIncluded(boolean included) {
        this.included = included;
    }

    @JsonProperty
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        // When category matches PASSWORD's name, ignoring case, the default and the value print as
        // asterisks, so their text does not appear in the string.
        return CfgCustomAttribute.class.getSimpleName() + " [name: " + this.name + " description: " + this.description + " default: " + (isPasswordCategory() ? "*******"  : this.defaultValue)
                + " pattern: " + this.pattern + " value: " + (isPasswordCategory() ? "*******"  : this.value)+ " included: " + this.included +
                " category: " + this.category + "]";
    }

    private boolean isPasswordCategory() {
        return ConfigurationPropertyCategory.PASSWORD.name().equalsIgnoreCase(category);
    }
}
