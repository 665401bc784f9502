/*
 * An HK2 factory that builds a new ProxyHostInfo from the injected request headers on each provide
 * call.
 */
package com.jaltatia.cas.session.provider;

import javax.inject.Inject;
import javax.ws.rs.core.HttpHeaders;

import org.glassfish.hk2.api.Factory;

public class ProxyHostInfoFactory implements Factory <ProxyHostInfo> {
	
	private final HttpHeaders httpHeaders;
	
	@Inject 
	public ProxyHostInfoFactory(HttpHeaders requestHeaders)	{
		this.httpHeaders = requestHeaders;
	}

	@Override
	public ProxyHostInfo provide() {
		return new ProxyHostInfo(this.httpHeaders);
	}

	/**
	 * Left empty because a ProxyHostInfo holds only a host string and a port, so there is nothing
	 * to release.
	 */
	@Override
	public void dispose(ProxyHostInfo instance) {
	}

}
