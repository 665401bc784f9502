package com.jaltatia.cas.session.provider;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.net.URI;

import javax.ws.rs.core.HttpHeaders;

/**
 * Class for managing proxy host information (host, port, proxy host name) 
 * It reads the values from the 'Host' http header - extracts the host/port/hostname 
 *
 */
public class ProxyHostInfo {
	
	private static final String HTTP_HOST = "Host";
	private static final Logger LOGGER = LoggerManager.getLogger(ProxyHostInfo.class.getName());
	public static final int DEFAULT_PORT = 443;
	
	private String host;
	private int port;
	
	/**
	 * Constructor: it reads the values from the 'Host' http header - extracts the host/port/hostname
	 * 
	 * @param httpheaders HttpHeaders
	 */
	public ProxyHostInfo(HttpHeaders httpheaders) {		
		// With no headers, host stays null and port 0, and getProxyHost() returns null.
		if (httpheaders == null) {
			LOGGER.logException(new Exception(), "Failed to extract proxy host - Missing httpHeaders");
			return;
		}
		try {
			// Only the first Host value is used. A missing header ends in the catch below.
			String hostHeaderValue = httpheaders.getRequestHeader(HTTP_HOST).get(0);
			// The scheme prefix makes URI parse "host:port" as an authority. "example.com:8443"
			// gives port 8443; "example.com" gives -1, and the port becomes 443.
			URI serviceURI = new URI("https://" + hostHeaderValue);
			if (CommonUtils.isStringNullOrEmpty(serviceURI.getHost())) {
				LOGGER.logException(new Exception(), "Failed to extract proxy host - missing host part in the host header: ",hostHeaderValue);
			} else {
				this.host = serviceURI.getHost();
				if (serviceURI.getPort() != -1)
					this.port = serviceURI.getPort();
				else
					this.port = DEFAULT_PORT;
			}
		} catch (Exception e) {
			LOGGER.logException(e, "Failed to extract proxy host - ", e);
		}
	}

	/**
	 * Getter
	 * @return host name
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Getter
	 * @return port number
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Proxy Host Name made of host and port.  Port is added to the host if port > 0.
	 * @return proxy host
	 */
	public String getProxyHost() {
		// After a successful parse, port is at least 443 by default, so "example.com" yields
		// "example.com:443".
		if(host == null) return null;
		return port > 0 ? host + ":" + port : host;
	}

	@Override
	public String toString() {
		return "ProxyHostInfo [host=" + host + ", port=" + port + "]";
	}

}
