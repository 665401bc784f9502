package com.jaltatia.cas.common.dto;

/**
 * The names of the video conferencing management server parameters in CAS_Common_Data.iview_config.
 */
public enum IViewParms {
    IVIEW_ADDRESS, PORT_NUMBER, IS_SECURED, IVIEW_VERSION, SCOPIA_SYNC_INTERVAL
}
