package com.jaltatia.acs.services.autocfg.rest.ws.provider;

import com.jaltatia.acs.exceptions.ServiceExceptionMapper;

import javax.ws.rs.ext.Provider;

/**
 * Exception mapping provider for the AutoCfg Service.
 */
@Provider
public class AutoCfgExceptionMapper extends ServiceExceptionMapper {
}
