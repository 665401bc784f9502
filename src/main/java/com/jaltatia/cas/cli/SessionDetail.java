package com.jaltatia.cas.cli;

/**
 * Session detail object that represents a single session attribute and value.
 */
public class SessionDetail {
    
    private final String attribute;
    private final Object attributeValue;
    
    /**
     * Immutable pair. The value may be any object and is printed via string concatenation, so null
     * shows as "null".
     */
    public SessionDetail(String attribute, Object attributeValue) {
        this.attribute = attribute;
        this.attributeValue = attributeValue;
    }
    
    /**
     * Get session attribute.
     * @return session attribute string
     */
    public String getAttribute() {
        return attribute;
    }

    /**
     * Get value of the attribute.
     * @return object
     */
    public Object getAttributeValue() {
        return attributeValue;
    }
    
    
}
