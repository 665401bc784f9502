/*
 * Enumerates the four picture source kinds that PictureService's getFirstSourceType methods
 * return.
 */
package com.jaltatia.acs.services.picture.core;

public enum PictureSourceType {
    DIRECTORY, ACS, EXCHANGELOCAL, ALL
}
