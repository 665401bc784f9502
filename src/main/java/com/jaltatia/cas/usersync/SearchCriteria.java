package com.jaltatia.cas.usersync;

import com.jaltatia.cas.common.CommonUtils;

/**
 * Name and value are fixed at construction. Only the AND link can change afterwards.
 */
public final class SearchCriteria {
	
    private final String attributeName;
    private final String attributeValue;
    private final boolean isWildCardSearch;
    
    // This need not to be final.
    private SearchCriteria andCriteria = null;
    
    /**
     * 
     * Constructs an instance of search criteria with default wildcard search as true
     * 
     * @param attName name of the attribute and it should not be empty
     * @param attrValue value for the attributeName and it should not be empty
     * @throws IllegalArgumentException is thrown if either attName or attrValue is null or empty 
     */
    public SearchCriteria(String attName, String attrValue) {
    	this(attName, attrValue, true);
    }
   
    /**
     * 
     * Constructs an instance of search criteria by specifying the wildcard search
     * 
     * @param attName name of the attribute and it should not be empty
     * @param attrValue value for the attributeName and it should not be empty
     * @param iswildCardSearch whether this criteria is a wildcard search
     * @throws IllegalArgumentException is thrown if either attName or attrValue is null or empty 
     */
    public SearchCriteria(String attName, String attrValue, boolean iswildCardSearch) {
    	// Both name and value are checked here, so any caller that builds a criterion with an
    	// empty key gets an IllegalArgumentException.
    	if(CommonUtils.isAnyStringsNullOrEmpty(attName, attrValue)) {
    		throw new IllegalArgumentException("Attribute Name/Attribute value cannot be null in search criteria: attributeName = " +attName
    				+" attributeValue = " +attrValue);
    	}
		attributeName = attName;
		attributeValue = attrValue;
    	isWildCardSearch = iswildCardSearch;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}
	
	/**
	 * 
	 * This method allows to set the AND criteria for current OR criteria. It is internally linked list;
	 * this is the next element of linked list
	 * 
	 * @param searchCriteria
	 */
	public void and(SearchCriteria searchCriteria) {
		// This replaces any existing link instead of appending to it, so calling it twice drops
		// the first chained criterion.
		andCriteria = searchCriteria;
	}
	
	public SearchCriteria getAndCriteria() {
		return andCriteria;
	}
	
	public boolean isWildCardSearch() {
		return isWildCardSearch;
	}
	
	@Override 
	public String toString() {
		// Prints the whole AND chain by recursing through each andCriteria.
		return "SearchCriteria [attributeName="+attributeName+", attributeValue="+attributeValue+", isWildCardSearch="+isWildCardSearch +", andCriteria="+andCriteria+"]";
	}
}
