/*
 * Reads a server's JVM memory figures over JMX. The constructor builds an RMI service URL from the
 * host and port for the JMXOperator base class. getMemoryUsage then reads each MEMORY_ATTRIBUTE
 * from the platform Memory MBean and converts the returned CompositeData with MemoryUsage.from
 * into one MemoryUsageDetail per attribute.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.server.services.OperationException;

import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

public class MemoryUsageRetrieverImpl extends JMXOperator implements MemoryUsageRetriever {
//----------Constants--------------------------------------------------
    private static final Logger LOGGER =
            LoggerManager.getLogger(MemoryUsageRetrieverImpl.class.getName());

    private static final String MEMORY_BEAN = "java.lang:type=Memory";

    /**
     * Constant names are used verbatim as MBean attribute names and as the detail type, so they
     * must match the attribute names exactly; their order sets the list order, heap first.
     */
    private enum MEMORY_ATTRIBUTE {
        HeapMemoryUsage, NonHeapMemoryUsage
    }

//----------Constructors------------------------------------------------------------

    /**
     * @param jmxHostname JMX hostname
     * @param jmxPort JMX Port
     */
    public MemoryUsageRetrieverImpl(String jmxHostname, String jmxPort) {
        super("service:jmx:rmi:///jndi/rmi://" + jmxHostname + ":" + jmxPort + "/jmxrmi");
    }

//----------Interface Methods------------------------------------------------------
    /**
     * {@inheritDoc}
     * @see com.jaltatia.cas.cli.MemoryUsageRetriever#getMemoryUsage()
     */
    @Override
    public List<MemoryUsageDetail> getMemoryUsage() throws OperationException {
        List<MemoryUsageDetail> memoryDetailList = new ArrayList<MemoryUsageDetail>();
        ObjectName memoryBean = getMBeanName(MEMORY_BEAN);

        for(MEMORY_ATTRIBUTE attr : MEMORY_ATTRIBUTE.values()) {
            MemoryUsage memUsage = MemoryUsage.from(getMemoryConsumtionDetails(memoryBean, attr));
            memoryDetailList.add(new MemoryUsageDetail(memUsage.getInit(), 
                    memUsage.getUsed(),
                    memUsage.getCommitted(),
                    memUsage.getMax(), 
                    attr.name())
                    );
        }
        return memoryDetailList;
    }

    private CompositeData getMemoryConsumtionDetails(ObjectName memoryBean, MEMORY_ATTRIBUTE attr)
        throws  OperationException {
            return (CompositeData)getAttributeFromBean(memoryBean, attr.name());
    }

}
