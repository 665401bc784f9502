/*
 * Creates DataStoreAccess instances from a bind address, port, local JMX port and credentials,
 * optionally with a data centre name and an SSL context.
 */
package com.jaltatia.cas.dao.cassandra;

import javax.net.ssl.SSLContext;

public interface DataStoreAccessFactory {

	DataStoreAccess createDataStoreAccess(String bindAddress, int port,
			int localJmxPort, String authUser, String authPass);

	@Deprecated
	DataStoreAccess createDataStoreAccess(String bindAddress, int port,
			int localJmxPort, String authUser, String authPass, String dataCenterToUse);

	/**
	 * This default delegates to the deprecated seven-argument overload with a null data centre, so
	 * an implementer only has to supply that overload for SSL support.
	 */
	default DataStoreAccess createDataStoreAccess(String bindAddress, int port,
			int localJmxPort, String authUser, String authPass, SSLContext sslContext) {
		return createDataStoreAccess(bindAddress, port, localJmxPort, authUser, authPass,
				null, sslContext);
	}

	@Deprecated
	DataStoreAccess createDataStoreAccess(String bindAddress, int port,
			int localJmxPort, String authUser, String authPass,
			String dataCenterToUse, SSLContext sslContext);

}
