package com.jaltatia.acs.domain;

/**
 * Marker interface for domain objects
 *
 */
public interface ParentDomain {

}
