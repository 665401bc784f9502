/*
 * Jackson builds an unchanging description of a configuration parameter from the JSON nodes name,
 * description, default, pattern and scope. It writes the description back with a category node
 * added and null fields left out. The category is not read from input but looked up from the name
 * through ConfigurationProperty.getCategory. The scope list is copied on the way in and on the way
 * out, so no caller shares it.
 */
package com.jaltatia.acs.datalayer.common;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class CfgParamValueDetails {

    private final String name;
    private final String description;
    private final String vdefault;
    private final String vpattern;
    private final String category;
    private final List<String> scope;

    private static final String NAME_NODE = "name";
    private static final String DESCRIPTION_NODE = "description";
    private static final String DEFAULT_NODE = "default";
    private static final String PATTERN_NODE = "pattern";
    private static final String SCOPE_NODE = "scope";
    private static final String CATEGORY_NODE = "category";

    private static final String SEPARATOR = ": ";
    /**
     * Despite its name this is a single space, so toString output stays on one line.
     */
    private static final String LINE_BREAK = " ";

    @JsonCreator
    public CfgParamValueDetails(@JsonProperty(value = NAME_NODE) String name, @JsonProperty(value = DESCRIPTION_NODE) 
         String description, @JsonProperty(value = DEFAULT_NODE) String vdefault, 
         @JsonProperty(value = PATTERN_NODE) String vpattern, @JsonProperty(value = SCOPE_NODE) List<String> scope) {
        this.name = name;
        this.description = description;
        this.vdefault = vdefault;
        this.vpattern = vpattern;
        // Derived from the name here, and with no setter this value stays for the object's life.
        this.category = ConfigurationProperty.getCategory(name);
        // A null scope stays null rather than becoming an empty list, and the JSON output then
        // omits it.
        this.scope = scope != null ? new ArrayList<>(scope) : null;
    }

    @JsonProperty(value = NAME_NODE)
    public String getName() {
        return name;
    }

    @JsonProperty(value = DESCRIPTION_NODE)
    public String getDescription() {
        return description;
    }

    @JsonProperty(value = DEFAULT_NODE)
    public String getDefault() {
        return vdefault;
    }

    @JsonProperty(value = PATTERN_NODE)
    public String getPattern() {
        return vpattern;
    }

    @JsonProperty(value = CATEGORY_NODE)
    public String getCategory() {
        return category;
    }

    @JsonProperty(value = SCOPE_NODE)
    public List<String> getScope() {
        return scope != null ? new ArrayList<>(scope) : null;
    }

    @Override
    public String toString() {
        return "CfgParamValues [" + NAME_NODE + SEPARATOR + this.name + LINE_BREAK + DESCRIPTION_NODE + SEPARATOR + this.description + LINE_BREAK
                + DEFAULT_NODE + SEPARATOR + this.vdefault + LINE_BREAK + PATTERN_NODE + SEPARATOR + this.vpattern + LINE_BREAK + CATEGORY_NODE + SEPARATOR + this.category + LINE_BREAK + SCOPE_NODE
                + SEPARATOR + this.scope + "]";
    }

}
