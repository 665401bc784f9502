/*
 * Maps a component to the manager for its server certificate. SIP gets an initialised JKS manager,
 * and OAM and REST get PEM managers. CLUSTER gets a composite whose base is the Tomcat keystore,
 * with the Cassandra manager (left out under AADS) and the S2S manager kept in step. Any other
 * component throws IllegalArgumentException.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.ac.common.Applications;
import com.jaltatia.cas.security.keystore.configuration.connection.CassandraInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.connection.JKSInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.connection.OAMInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.connection.RESTInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.connection.S2SInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.connection.SIPInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.connection.TomcatInterfaceConfiguration;
import com.jaltatia.cas.ssl.CASCertificateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for creating interface managers
 *
 */
public class InterfaceManagerFactory {

    private static final InterfaceManagerFactory INSTANCE = new InterfaceManagerFactory();
	/**
	 * Read once when the class loads, from the application.name system property.
	 */
	private static final String APPLICATION_NAME = System.getProperty("application.name");

	private InterfaceManagerFactory() {
	}

	static InterfaceManagerFactory getInstance() {
		return INSTANCE;
	}

	InterfaceManager get(Component component) throws CASCertificateException {
		switch (component) {
		case SIP:
			return getInitedJKSInterfaceManager(new SIPInterfaceConfiguration());
		case OAM:
			// PEM managers are returned without any init call, unlike the JKS ones.
			return new PEMInterfaceManager(new OAMInterfaceConfiguration());
		case REST:
			return new PEMInterfaceManager(new RESTInterfaceConfiguration());
		case CLUSTER:
			return getClusterInterfaceManager();
		default:
			throw new IllegalArgumentException("No InterfaceManager available for " + component);
		}
	}

	/**
	 * JKSInterfaceManager creates its keystore manager only in init, so this helper pairs
	 * construction with init; without it, later calls on the manager would find no keystore
	 * manager.
	 */
	private InterfaceManager getInitedJKSInterfaceManager(JKSInterfaceConfiguration config)
			throws CASCertificateException {
		JKSInterfaceManager jksManager = new JKSInterfaceManager(config);
		jksManager.init();
		return jksManager;
	}

	// cluster - tomcat store is the base, the other stores are kept in sync
	// as additional managers
	private InterfaceManager getClusterInterfaceManager() throws CASCertificateException {
		// If the lookup yields null, AADS.equals(null) is false and the Cassandra store is
		// included.
		Applications app = Applications.getByLongName(APPLICATION_NAME);
		InterfaceManager tomcatManager = getInitedJKSInterfaceManager(new TomcatInterfaceConfiguration());
		List<InterfaceManager> additionalInterfaceManagers = new ArrayList<>();
		// Cassandra store is not synced for AADS
		if (!Applications.AADS.equals(app))
			additionalInterfaceManagers.add(getInitedJKSInterfaceManager(new CassandraInterfaceConfiguration()));

		// The S2S PEM manager is always added last, so in the composite's getCertificateFiles its
		// entries override earlier ones with the same key.
		additionalInterfaceManagers.add(new PEMInterfaceManager(new S2SInterfaceConfiguration()));

		return new ComplexInterfaceManager(tomcatManager, additionalInterfaceManagers);
	}

}
