package com.jaltatia.cas.usersync;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Constants;
import com.jaltatia.cas.directory.DirectoryUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * The AdvancedTopLevelCriteria for advanced search.
 * Criteria form a binary tree whose inner nodes join two criteria with a logical operator.
 *
 */
public class AdvancedTopLevelCriteria {
    private final String attrname;
    private final String attrvalue;
    private final boolean isPartialSearch;
    private final String operator;
    private final AdvancedTopLevelCriteria leftCriteria;
    private final AdvancedTopLevelCriteria rightCriteria;

    private static final String AND = "AND";
    private static final String OR = "OR";
    private static final String WILDCARD_CHAR = "*";
    private static final Logger LOGGER = LoggerManager.getLogger(AdvancedTopLevelCriteria.class.getName());
    private static final String DEPARTMENT = "Department";
    private static final String CITY = "City";

    /**
     * Constructor for the construction of top level search criteria
     * @param attrname attribute name
     * @param attrvalue attribute value
     * @param isPartialSearch whether it is partial search or not
     */    
    public AdvancedTopLevelCriteria(String attrname, String attrvalue, boolean isPartialSearch) {
        this.attrname = attrname;
        this.attrvalue = attrvalue;
        this.isPartialSearch = isPartialSearch;
        this.operator = null;
        this.leftCriteria = null;
        this.rightCriteria = null;
    }

    /**
     * The constructor used to merge two AdvancedSearchCriteria with logical operators(AND/OR)
     * @param operator logical operator used to merge
     * @param leftCriteria left AdvancedSearchCriteria 
     * @param rightCriteria right AdvancedSearchCriteria
     */
    private AdvancedTopLevelCriteria(String operator, AdvancedTopLevelCriteria leftCriteria, AdvancedTopLevelCriteria rightCriteria) {
        this.operator = operator;
        this.leftCriteria = leftCriteria;
        this.rightCriteria = rightCriteria;
        this.attrname = null;
        this.attrvalue = null;
        this.isPartialSearch = false;
    }

    /**
     * The method to merge two AdvancedSearchCriteria with a logical operator
     * @param operator logical operator used to merge
     * @param leftCriteria left AdvancedSearchCriteria 
     * @param rightCriteria right AdvancedSearchCriteria
     * @return the merged AdvancedSearchCriteria
     */      
    public static AdvancedTopLevelCriteria mergeTwoCriteria(String operator, AdvancedTopLevelCriteria leftCriteria, AdvancedTopLevelCriteria rightCriteria){
        return new AdvancedTopLevelCriteria(operator, leftCriteria, rightCriteria);
    }

    /**
     * The method to get the LDAP search filter based on the current AdvancedSearchCriteria
     * @return ldap search filter
     */
    public String getDirectoryFilter(Map<String, String> ldapAttrMapping, boolean enhancedSearch) {
    	// If no leaf node coordinates, just return itself
       if (this.leftCriteria == null && this.rightCriteria == null) {
            return individualFilterLogic(attrname, attrvalue, ldapAttrMapping, isPartialSearch, enhancedSearch);
        }

       String leftFilter = this.leftCriteria == null ? null : this.leftCriteria.getDirectoryFilter(ldapAttrMapping, enhancedSearch);
       String rightFilter = this.rightCriteria == null ? null : this.rightCriteria.getDirectoryFilter(ldapAttrMapping, enhancedSearch);

       if (leftFilter == null) return rightFilter;
       if (rightFilter == null) return leftFilter;
       
       //Tunning the sub-filters 
       if (leftFilter.equals(rightFilter)) {
            return leftFilter;
        }
        return DirectoryUtils.buildAndOrFilter(AND.equals(operator), new String[]{leftFilter, rightFilter});
    }

    /**
     * The method to get the sql filter based on the current AdvancedSearchCriteria
     * @return sql search filter
     */
    public String getSMGRFilter() {
    	// If no leaf node coordinates, just return itself
        if (this.leftCriteria == null && this.rightCriteria == null) {
            return individualPostgresQueryMaker(attrname, attrvalue);
        }
        String leftFilter = this.leftCriteria == null ? null : this.leftCriteria.getSMGRFilter();
        String rightFilter = this.rightCriteria == null ? null : this.rightCriteria.getSMGRFilter();
        if (AND.equals(operator)) {
            return makeAndOrFilter(leftFilter,rightFilter, AND);
        }
        else {
            return makeAndOrFilter(leftFilter,rightFilter, OR);
        }
    }

    /**
     * The method to get the sql query based on two filters and a operator
     * @param leftFilter left hand side of the search criteria
     * @param rightFilter right hand side of the search criteria
     * @param andOr the logical operator used to construct the sql query
     * @return SQL query
     */
    private String makeAndOrFilter(String leftFilter, String rightFilter, String andOr) {
        final String join = andOr == AND ? AND : OR;

        LOGGER.logBuilderInfo(new Object[] {"Left filter ", leftFilter ," right filter ", rightFilter," Operator ", andOr});

        if (!CommonUtils.isStringNullOrEmpty(leftFilter) &&
                !CommonUtils.isStringNullOrEmpty(rightFilter)) {
            return new StringBuilder().append("(").append(leftFilter).append(join).append(rightFilter).append(")").toString();
        } else if (!CommonUtils.isStringNullOrEmpty(leftFilter)) {
            return leftFilter;
        } else if (!CommonUtils.isStringNullOrEmpty(rightFilter)) {
            return rightFilter;
        } else {
            return "";
        }
    }

    /**
     * The method to get the sql query of one attribute name and value
     * @param attributename attribute name
     * @param attributevalue attribute value
     * @return SQL query
     */
    public String individualPostgresQueryMaker(String attributename, String attributevalue) {

        attributevalue = addEscape(attributevalue);
        final String attributeName = attributename;
        String attributeValue = attributevalue;
        List<String> orConditions = Collections.emptyList();
        if(!(CommonUtils.isStringNullOrEmpty(attributeName) || CommonUtils.isStringNullOrEmpty(attributeValue))){
            orConditions = new ArrayList<String>();
            if (Constants.COLUMN_MAPPER.containsKey(attributeName)) {
                buildQueryConditionForSMGRPartialSearch(orConditions, attributeValue, attributeName);
            } else {
                LOGGER.logBuilderFinest(new Object[] {"Unable to create SMGR filter for criteria: " ,attributeName});
            }
       }
       
		if (!(CommonUtils.isCollectionNullOrEmpty(orConditions))) {
			return " (" + StringUtils.join(orConditions, " OR ") + ")";
		} else {
			return "";
		}
    }

    /**
     * The method to get the LDAP query of one attribute name and value
     * @param attributename attribute name
     * @param attributevalue attribute value
     * @return LDAP query
     */
    public String individualFilterLogic(String attributename, String attributevalue, Map<String, String> attributes, boolean isPartialSerach, boolean enhancedSearch) {

        String attributeName = null;
        String attributeValue = null;
        Set<String> orFilter = Collections.emptySet();
        attributeName=attributename;
        attributeValue=attributevalue;
        if(!(CommonUtils.isStringNullOrEmpty(attributeName) || CommonUtils.isStringNullOrEmpty(attributeValue))){
            boolean isWildCardSearch = false;

            isWildCardSearch = isPartialSerach;
            attributeValue = DirectoryUtils.addEscapeForLDAPFilter(attributeValue, true);
            orFilter = new HashSet<String>();

            if (attributeName.equalsIgnoreCase("EmailAddressGroup") || attributeName.equalsIgnoreCase("IMAddressGroup") || attributeName.equalsIgnoreCase("PhoneNumberGroup")) {
               orFilter.add(filterForGroupCriteriaPartialSearch(attributeName, attributeValue,attributes,isWildCardSearch));
            } else if (enhancedSearch && (DEPARTMENT.equalsIgnoreCase(attributename) || (CITY.equalsIgnoreCase(attributename)))) {
            	// Enhanced search matches Department and City exactly
            	LOGGER.logBuilderFinest(new Object[]{"individualFilterLogic : adding equals(=) logic for  ", attributename});
            	orFilter.add(DirectoryUtils.buildSimpleFilter(attributes.get(attributeName), "=", attributeValue));
            } else {
                if (isWildCardSearch) {
                    orFilter.add(DirectoryUtils.buildSimpleFilter(attributes.get(attributeName), "=", attributeValue + WILDCARD_CHAR));
                }else{           
                    orFilter.add(DirectoryUtils.buildSimpleFilter(attributes.get(attributeName), "=", attributeValue));
                }
            }
       }

       return DirectoryUtils.buildAndOrFilter(false,orFilter.toArray(new String[orFilter.size()]));
    }

    /**
     * The method to get the OR query of a group attribute name and a value
     * @param attributeName attribute name
     * @param attributeValue attribute value, already escaped for LDAP filters
     * @return the OR query
     */
    private static String filterForGroupCriteriaPartialSearch(String attributeName, String attributeValue,Map<String, String> attributes,boolean isWildCardSearch) {
        List<String> attributeList = getAttributeListForGroupCriteria(attributeName);
        final List<String> orFilter = new ArrayList<String>(attributeList.size());
        String valueToBeSearched = null;
        
        if(isWildCardSearch) {
            valueToBeSearched = attributeValue + WILDCARD_CHAR;
        } else {
            valueToBeSearched = attributeValue;
        }
        
        for(final String attribute : attributeList) {
            orFilter.add(DirectoryUtils.buildSimpleFilter(attributes.get(attribute), "=", valueToBeSearched));
        }
        
        return DirectoryUtils.buildAndOrFilter(false,orFilter);
    }
    

    /**
     * The method to get the attribute list of one Group attribute name
     * @param attributeName group attribute name
     * @return the attribute list
     */
    private static List<String> getAttributeListForGroupCriteria(String attributeName) {
        List<String> attributeList = null;
        switch(attributeName) {
            case("EmailAddressGroup"):
                attributeList = Constants.EMAIL_LIST;
                break;
            case("IMAddressGroup"):
                attributeList = Constants.IM_LIST;
                break;
            case("PhoneNumberGroup"):
                attributeList = Constants.PHONE_LIST;
                break;
            default:
                LOGGER.logBuilderFine(new Object[] {"Attribute name is not valid"});
                attributeList = Collections.emptyList();
                break;
        }
        return attributeList;
    }

    /**
     * The method to adding the escape characters which are used to represent
     * the single quote and the backslash, to escape them in sql
     * @param attributeValue string to be escaped
     * @return the new string with the escape character
     */
    private static String addEscape(String attributeValue) {
        if(attributeValue != null && (attributeValue.contains("'") || attributeValue.contains("\\"))) {
            LOGGER.logBuilderFine(new Object[] {"Adding postgres escape character ", attributeValue});
            return attributeValue.replace("\\", "\\\\").replace("'", "''");
        } else {
            LOGGER.logBuilderFinest(new Object[] {"Not adding any escape character for ", attributeValue});
            return attributeValue;
        }
    }

    
    /**
     * The method to get a String presentation for print the current advanced search criteria
     *
     * @return the current Advanced Search Criteria String presentation
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
           printTree(sb);
        } catch (IOException e) {
            sb = new StringBuilder();
            sb.append("There is some problem while printing binary tree !!! ");
        }
       return sb.toString(); 
    }

    /**
     * Get the left hand side attribute name of the current advanced searchoperator
     * @return attr name
     */
    public String getAttributeName(){
        return attrname;
    }

    
    /**
     * Get the left hand side attribute value of the current advanced search criteria
     * @return attribute value
     */
    public String getAttributeValue(){
        return attrvalue;
    }
    
    public void printTree(StringBuilder out) throws IOException {
        if (rightCriteria != null) {
            rightCriteria.printTree(out, true, "");
        }
        printNodeValue(out);

        if (leftCriteria != null) {
            leftCriteria.printTree(out, false, "");
        }
    }

    private void printNodeValue(StringBuilder out) throws IOException {
        if (this.operator == null) {
            out.append(getAttributeName()+" = "+getAttributeValue());
        } else {
            out.append(operator.toString());
        }
        out.append('\n');
    }

    private void printTree(StringBuilder out, boolean isRight, String indent) throws IOException {
        if (rightCriteria != null) {
            rightCriteria.printTree(out, true, indent + (isRight ? "        " : " |      "));
        }
        out.append(indent);
        if (isRight) {
            out.append(" /");
        } else {
            out.append(" \\");
        }
        out.append("----- ");
        printNodeValue(out);
        if (leftCriteria != null) {
            leftCriteria.printTree(out, false, indent + (isRight ? " |      " : "        "));
        }
    }
    
    /**
     * Adds one case-insensitive LIKE condition per mapped column of the attribute.
     * @param orCondition list the conditions are added to
     * @param attributeValue value to search for
     * @param attributeName attribute name
     */
    private static void buildQueryConditionForSMGRPartialSearch(List<String> orCondition ,String attributeValue,String attributeName){
        String lowerCaseAttributeValue = CommonUtils.isStringNullOrEmpty(attributeValue) ? attributeValue :attributeValue.toLowerCase();
        List<String> listOfAttributes = Constants.COLUMN_MAPPER.get(attributeName);
        for (String attribute : listOfAttributes) {
             if(! (attributeName.equalsIgnoreCase("IMHandle")||
                     attributeName.equals("IMAddressGroup"))){
                 if(!(attributeName.equalsIgnoreCase("EmailAddress")  || 
                         attributeName.equals("EmailAddressGroup"))){
                    if(!("PhoneNumber".equalsIgnoreCase(attributeName)  || 
                            attributeName.equals("PhoneNumberGroup"))){
                       
                        if (!(attributeName.equalsIgnoreCase(DEPARTMENT)  ||
                        		attributeName.equalsIgnoreCase(CITY))){
                       	 orCondition.add(new StringBuilder().append(" LOWER ( ").append(attribute).append(" ) ").append(" like ").
                       			 append("'").append(lowerCaseAttributeValue).append("%'").
                                toString());
                       } else {
                       	orCondition.add(new StringBuilder().append(" LOWER ( ").append(attribute).append(" ) ").append(" like ").
                       			 append("'").append(lowerCaseAttributeValue).append("'").
                                toString());
                       }
                    }else{
                       orCondition.add(new StringBuilder().append(" LOWER(").append(attribute).append(") ")
                               .append(" like ").append("'").append(lowerCaseAttributeValue).
                               append("%'").toString());
                    }
                 }else{
                    orCondition.add(new StringBuilder().append("LOWER(").append(attribute).append(") ")
                            .append(" like ").append("'").append(lowerCaseAttributeValue).
                            append("%' and handletype='smtp' ").toString());
                }
            } else{
                orCondition.add(new StringBuilder().append("LOWER(").append(attribute).append(") ")
                        .append(" like ").append("'").append(lowerCaseAttributeValue)
                        .append("%' and handletype='xmpp' and handlesubtype='jabber'").toString());
            }         
        }
    }
}
