package com.jaltatia.cas.common;

/**
 * The kinds of deployment the installation can be set to.
 */
public enum DeploymentType {
    CONF, TE_CONF, TE
}
