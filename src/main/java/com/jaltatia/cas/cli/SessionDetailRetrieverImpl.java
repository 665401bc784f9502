/*
 * Reads Tomcat session-manager statistics over JMX and formats them as a text report for the
 * command line. The constructor builds a JMX RMI service URL that the inherited JMXOperator
 * connects to, and getMBeanName and getAttributeFromBean do each lookup. getSessionDetail returns
 * either every SESSION_ATTRIBUTE of one context or a single named attribute. retrievePerfMatrix
 * writes a header, then runs getSessionDetail in "all" mode for each entry in CONTEXTS and appends
 * one padded line per attribute.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.server.services.OperationException;

import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

import org.apache.commons.lang3.StringUtils;

/**
 * This is Implementation for the SessionDetailRetriever
 *
 */
public class SessionDetailRetrieverImpl extends JMXOperator implements SessionDetailRetriever, PerfMatrixRetriever {

    private static final Logger LOGGER = LoggerManager.getLogger(SessionDetailRetrieverImpl.class.getName());

    private static final String ALL = "all";

    /**
     * Contexts reported by retrievePerfMatrix, in this order; each becomes the path segment after
     * "context=/" in the manager MBean name.
     */
    private static final String[] CONTEXTS = { "acs", "notification", "admin" };

    private static final String CONTEXT = "CONTEXT ";

    private static final String BEAN_NAME = "Catalina:type=Manager,host=localhost,context=/";

    /**
     * Constant names are used verbatim as MBean attribute names, and declaration order sets the
     * order of report lines.
     */
    public enum SESSION_ATTRIBUTE { activeSessions, expiredSessions, maxActive, maxActiveSessions, rejectedSessions, sessionAverageAliveTime, sessionCounter, sessionCreateRate, sessionExpireRate, sessionMaxAliveTime, inValidSessionTobeRemoved }

    private static final String SUMMARY =
            "              Session Details                 ";

    public SessionDetailRetrieverImpl(final String jmxHostname, final String jmxPort)  {
        super("service:jmx:rmi:///jndi/rmi://" + jmxHostname + ":" + jmxPort + "/jmxrmi");
    }

    /**
     * This method will fetch the session detail from the different context on the base of input parameter.
     */
    @Override
    public List<SessionDetail> getSessionDetail(final String[] args) throws OperationException {
        // At least three elements are read, so a shorter array throws
        // ArrayIndexOutOfBoundsException; args[0] is only logged.
        LOGGER.logBuilderFinest(new Object[]{"Executing command paramenter" + args[0]});
        List<SessionDetail> sessionDetailList = new ArrayList<SessionDetail>();
        if (args[1].equals(ALL)) {
            String contextName = args[2];
            // In "all" mode args[2] holds a bare context name and is overwritten in the caller's
            // array with the full MBean name, so the caller sees the change.
            args[2]= "Catalina:type=Manager,host=localhost,context=/" + contextName;
            LOGGER.logBuilderFinest(new Object[]{"Getting all session details for context " + args[2]});
            ObjectName objectName = getMBeanName(args[2]);
            for (SESSION_ATTRIBUTE attr : SESSION_ATTRIBUTE.values()) {
                sessionDetailList.add(new SessionDetail(attr.name(), getAttributeFromBean(objectName, attr.name())));
            }
        } else {
            // In the other mode args[1] must already be a full MBean name and args[2] a single
            // attribute name.
            LOGGER.logBuilderFinest(new Object[]{"Getting session details for context " + args[1] + " with attribute " + args[2]});
            ObjectName objectName = getMBeanName(args[1]);
            sessionDetailList.add(new SessionDetail(args[2], getAttributeFromBean(objectName, args[2])));
        }

        return sessionDetailList;
    }

    @Override
    public String retrievePerfMatrix(String[] commandArgs) throws OperationException {
        StringBuilder formattedSessionDetails = new StringBuilder();
        formattedSessionDetails.append(SpecialCharacter.DASH.toString()).append(SpecialCharacter.NEW_LINE.toString());
        formattedSessionDetails.append(SUMMARY).append(SpecialCharacter.NEW_LINE.toString()).append(SpecialCharacter.DASH.toString());
        formattedSessionDetails.append(SpecialCharacter.NEW_LINE.toString());
        retrievePerfMatrixOfAllContext(commandArgs, formattedSessionDetails);
        return formattedSessionDetails.toString();
    }

    @Override
    public String getPerfMatrixRetrieverName() {
        return PERF_METRICS_FILTERS.sessionStats.name();
    }

    /**
     * Each context gets a fresh argument array, so the in-place rewrite in getSessionDetail never
     * touches commandArgs.
     */
    private void retrievePerfMatrixOfAllContext(final String[] commandArgs, final StringBuilder formattedSessionDetails) throws OperationException {
        for (String context : CONTEXTS) {
                String [] params= {commandArgs[0],ALL,context};
            formattedSessionDetails.append(CONTEXT).append(SpecialCharacter.COLON.toString()).append(SpecialCharacter.SPACE.toString()).append(context).append(SpecialCharacter.NEW_LINE.toString());
            // The admin context omits inValidSessionTobeRemoved. Names are padded to 25 characters
            // before the separator; "activeSessions" (14 chars) gets 11 spaces, and
            // "inValidSessionTobeRemoved" (25 chars) gets none, since StringUtils.repeat returns
            // an empty string for a count of zero or less.
            getSessionDetail(params).stream().filter(detail -> !context.equalsIgnoreCase("admin") || !detail.getAttribute().equalsIgnoreCase(SESSION_ATTRIBUTE.inValidSessionTobeRemoved.name())).forEach(detail -> formattedSessionDetails.append(detail.getAttribute()).append(StringUtils.repeat(SpecialCharacter.SPACE.toString(), 25 - detail.getAttribute().length())).append(SpecialCharacter.SPACE.toString()).append(SpecialCharacter.SPACE.toString()).append(SpecialCharacter.COLON.toString()).append(SpecialCharacter.SPACE.toString()).append(SpecialCharacter.SPACE.toString()).append(detail.getAttributeValue()).append(SpecialCharacter.NEW_LINE.toString()));
            formattedSessionDetails.append(SpecialCharacter.DASH.toString()).append(SpecialCharacter.NEW_LINE.toString());
        }
    }

}
