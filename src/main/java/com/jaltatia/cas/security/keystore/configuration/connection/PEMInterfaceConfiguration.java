/*
 * Contract for interfaces whose certificate and key are PEM files, tagged with a component name.
 */
package com.jaltatia.cas.security.keystore.configuration.connection;

import com.jaltatia.cas.security.keystore.dto.PEMInterfaceInfo;

public interface PEMInterfaceConfiguration {
    PEMInterfaceInfo getInterfaceConfiguration();
    String getComponentName();
}
