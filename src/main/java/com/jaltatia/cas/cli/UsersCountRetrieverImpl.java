/*
 * Reads the usersCount attribute of Tomcat's CasSingleSignOn valve MBean over JMX and returns it
 * framed as a small text table, with dash lines, a header and a "Users Count" line.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.server.services.OperationException;

/**
 * This is Implementation for UsersCountRetriever
 * 
 *
 */

public class UsersCountRetrieverImpl extends UsersCountRetriever {
    private static final String USERS_COUNT_ATTR = "usersCount";
    private static final String USERS_COUNT_LABEL = "Users Count";
    private static final String USERS_COUNT_HEADER =
            "        Users Count       ";
    private static final String BEAN_NAME = "Catalina:type=Valve,host=localhost,name=CasSingleSignOn";

    public UsersCountRetrieverImpl(String jmxHostname, String jmxPort) {
        super("service:jmx:rmi:///jndi/rmi://" + jmxHostname + ":" + jmxPort + "/jmxrmi");
    }

    @Override
    public String retrievePerfMatrix(String[] args) throws OperationException {
        // The attribute value is converted with toString, so a null value from
        // getAttributeFromBean raises NullPointerException instead of a formatted report.
        return getFormattedUserCounts(getAttributeFromBean(getMBeanName(BEAN_NAME), USERS_COUNT_ATTR).toString());
    }

    /**
     * The layout is dash line, header, dash line, then the label, two spaces, colon, two spaces
     * and the count, then a closing dash line with no trailing newline.
     */
    private String getFormattedUserCounts(final String usersCount) {
        StringBuilder usersCountBuilder = new StringBuilder();
        usersCountBuilder.append(SpecialCharacter.DASH.toString()).append(SpecialCharacter.NEW_LINE.toString())
                .append(USERS_COUNT_HEADER).append(SpecialCharacter.NEW_LINE.toString())
                .append(SpecialCharacter.DASH.toString()).append(SpecialCharacter.NEW_LINE.toString())
                .append(USERS_COUNT_LABEL).append(SpecialCharacter.SPACE.toString())
                .append(SpecialCharacter.SPACE.toString()).append(SpecialCharacter.COLON.toString())
                .append(SpecialCharacter.SPACE.toString()).append(SpecialCharacter.SPACE.toString()).append(usersCount)
                .append(SpecialCharacter.NEW_LINE.toString()).append(SpecialCharacter.DASH.toString());
        return usersCountBuilder.toString();
    }
}
