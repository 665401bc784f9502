package com.jaltatia.cas.drs.common;

/**
 * Phone numbers of one System Manager user, as stored in the phonejson column of aads_staging_data by
 * the DRS tasks. The DRS tasks' own class of the same name carries the fields; this is the type the
 * DRS library hands to its callers.
 */
public class SmgrPhoneNumbersObject extends com.jaltatia.acs.drs.symmetric.common.SmgrPhoneNumbersObject {
}
