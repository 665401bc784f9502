package com.jaltatia.acs.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/** 
 * Defines the base attributes of a dynamic advanced parameter
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DynamicConfigSetting implements GenericConfigurationProperty {

    /** Constants used to map json attributes*/
    public static final String NAME = "name"; 
    public static final String DESCRIPTION = "description";
    public static final String TYPE = "type";
    public static final String DEFAULT_VALUE = "default_value"; 
    public static final String VERSION = "version";
    public static final String CATEGORY = "category";
    
    
    private String  name;
    private String  description;
    private String  type;
    private String  defaultValue;
    /**
     * Being a primitive, version defaults to 0, and NON_NULL never omits it.
     */
    private int     version;
    private String  category;

    /**
     * {@inheritDoc}
     */
    @Override
    @JsonProperty
    public String getName() {
	return name;
    }
    
    @JsonProperty
    public String getDescription() {
	return description;
    }
    
    @JsonProperty
    public String getType() {
	return type;
    }

    /**
     * Written to JSON under the key "default_value", not "defaultValue".
     */
    @JsonProperty(DEFAULT_VALUE)
    public String getDefaultValue() {
	return defaultValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JsonProperty
    public int getVersion() {
	return version;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JsonProperty
    public String getCategory() {
	return category;
    }
    
    /** 
     * Set the populator name
     * 
     * @param name 
     */
    public void setName(String name) {
	// Names are stored upper-cased, so "maxCount" reads back as "MAXCOUNT"; null stays null.
	this.name = (null != name) ? name.toUpperCase() : null;
    }
    
    /** 
     * Set the populator description
     * 
     * @param description 
     */
    public void setDescription(String description) {
	this.description = description;
    }
    
    /** 
     * Set the populator type
     * @param type 
     */
    public void setType(String type) {
	this.type = type;
    }
    
    /**
     * Set the populator default value
     * @param defaultValue 
     */
    public void setDefaultValue(String defaultValue) {
	// A null default becomes "", so once this setter runs, NON_NULL never drops default_value. A
	// field that was never set is still null and is omitted.
	this.defaultValue = (null != defaultValue) ? defaultValue : "";
    }
    
    /**
     * Set the populator version
     * @param version 
     */
    public void setVersion(int version) { 
	this.version = version;
    }
    
    /**
     * Set the populator category
     * @param category 
     */
    public void setCategory(String category) {
	// Category follows the same upper-case rule as the name.
	this.category = (null != category) ? category.toUpperCase() : null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString() */
    @Override
    public String toString() {
        StringBuilder sbf = new StringBuilder();

        // The getter returns the same field as name, so the output matches the other fields.
        return sbf.append("DynamicConfigSetting : ").append("name : ").append(getName())
                .append(" description : ").append(description)
                .append(" defaultValue : ").append(defaultValue)
                .append(" type: ").append(type)
                .append(" version : ").append(version)
                .append(" category : ").append(category)
                .toString();
    }
}
