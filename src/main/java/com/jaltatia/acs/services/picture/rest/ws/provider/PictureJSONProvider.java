/*
 * Plugs a Jackson JSON provider that understands JAXB annotations into JAX-RS for application/json
 * bodies. As a ContextResolver, it also hands out one CasObjectMapper, created with the provider
 * instance.
 */
package com.jaltatia.acs.services.picture.rest.ws.provider;

import com.jaltatia.cas.common.json.CasObjectMapper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@Provider
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class PictureJSONProvider extends JacksonJaxbJsonProvider implements ContextResolver<ObjectMapper> {
	
    private final ObjectMapper mapper = new CasObjectMapper ();
    
	/* (non-Javadoc)
	 * @see javax.ws.rs.ext.ContextResolver#getContext(java.lang.Class)
	 */
	@Override
	public ObjectMapper getContext(Class<?> type) {
		// The type argument is ignored, so every type gets the same mapper and the same
		// serialization settings.
		return mapper;
	}

}
