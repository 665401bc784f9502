/*
 * Opens an authenticated JMX connection to a Cassandra node and exposes read-only queries on its
 * StorageService MBean through a typed proxy. The constructor connects at once, so a constructed
 * probe already holds an open connector. Every query method forwards to the proxy, which makes a
 * remote call over that connector. close releases the connector that all of these calls depend on,
 * so callers must close the probe once they are done with it.
 */
package com.jaltatia.cas.dao.cassandra.impl;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class NodeProbe implements Closeable {

	private static final String URL_FORMAT = "service:jmx:rmi:///jndi/rmi://%s:%d/jmxrmi";
	private static final String STORAGE_SERVICE_OBJECT_NAME = "org.apache.cassandra.db:type=StorageService";

	private final JMXConnector connector;
	private final CassandraStorageServiceMBean storageServiceMBean;

	public NodeProbe(String host, int port, String username, String password) throws MalformedObjectNameException, IOException {
		String urlString = String.format(URL_FORMAT, host, port);
		JMXServiceURL serviceURL = new JMXServiceURL(urlString);

		Map<String, Object> env = new HashMap<>();
		String[] creds = {username,password};
		// jmx.remote.credentials is the standard JMX environment key, and the default
		// authenticator reads it as a two-element String array of username then password.
		env.put("jmx.remote.credentials", creds);
		
		connector = JMXConnectorFactory.connect(serviceURL, env);
		MBeanServerConnection connection = connector.getMBeanServerConnection();
		ObjectName name = new ObjectName(STORAGE_SERVICE_OBJECT_NAME);
		// The proxy turns each interface call into a remote MBean operation or attribute read, so
		// a connection failure shows up only when a query method runs.
		storageServiceMBean = JMX.newMBeanProxy(connection, name, CassandraStorageServiceMBean.class);
	}

	public void close() throws IOException {
		this.connector.close();
	}

	public Map<String, String> getHostIdMap() {
		return storageServiceMBean.getEndpointToHostId();
	}
	
	public List<String> getLiveNodes() {
		return storageServiceMBean.getLiveNodes();
	}

	public List<String> getUnreachableNodes() {
		return storageServiceMBean.getUnreachableNodes();
	}
	
	public List<String> getKeyspaces(){
		return storageServiceMBean.getKeyspaces();
	}

}
