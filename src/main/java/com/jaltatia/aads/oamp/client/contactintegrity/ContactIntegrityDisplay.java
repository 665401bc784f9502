/*
 * Contract the presenter uses to build the view, register itself, and read, set or clear the user
 * list text.
 */
package com.jaltatia.aads.oamp.client.contactintegrity;

/**
 * View contract used by the ContactIntegrityPresenter.
 */
public interface ContactIntegrityDisplay {
	
	void initView();

	void setPresenter(ContactIntegrityPresenter presenter);
	
	public String getUserList();
	
	
	public void setUserListTextArea(String userList) ; 	
	
	public void clearTextArea();
	
}
