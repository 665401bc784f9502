package com.jaltatia.cas.notification.stores;

/**
 * This class is used as result of operations with the notification_servers table.
 * This class represents one notification service instance. 
 */
public class NotificationServiceInstance {

	private final String serverUUID;
	private final String serverFqdn;
	private final String serverURI;
	
	
	/**
	 * Values are stored as passed, with no null or format checks; the object cannot change after
	 * construction.
	 */
	public NotificationServiceInstance(String serverUUID, String serverFqdn,
			String serverURI) {
		super();
		this.serverUUID = serverUUID;
		this.serverFqdn = serverFqdn;
		this.serverURI = serverURI;
	}
	
	
	
	public String getServerUUID() {
		return serverUUID;
	}



	public String getServerFqdn() {
		return serverFqdn;
	}



	public String getServerURI() {
		return serverURI;
	}

}
