package com.jaltatia.cas.server.mbean;

import java.util.Map;

/**
 * JMX management interface, registered under MBEAN_FILE_TRANSFER_CONTROL, that triggers the keytab
 * push.
 */
public interface FileTransferControllerMBean {

    /**
     * Push keytab file to AEM installations
     * @return a <code>Map</code> with the results of the push
     */
    public Map<String,Integer> pushKeytabFile();

}
