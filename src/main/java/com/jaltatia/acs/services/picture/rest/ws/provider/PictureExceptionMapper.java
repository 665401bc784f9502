/*
 * Registers the inherited ServiceExceptionMapper behaviour as a JAX-RS provider, adding nothing of
 * its own.
 */
package com.jaltatia.acs.services.picture.rest.ws.provider;

import com.jaltatia.acs.exceptions.ServiceExceptionMapper;

import javax.ws.rs.ext.Provider;

@Provider
public class PictureExceptionMapper extends ServiceExceptionMapper {

}
