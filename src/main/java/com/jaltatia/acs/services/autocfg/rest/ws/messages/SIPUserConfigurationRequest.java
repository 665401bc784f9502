/*
 * Gathers SIP user configuration entries into one request list, filled by a constructor and then
 * by the add methods. The list is created once and never replaced, so every add updates the list
 * getSipUserList returns.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.jaltatia.acs.datalayer.common.SIPUserConfig;

import java.util.ArrayList;
import java.util.List;

public class SIPUserConfigurationRequest {

	private final List<SIPUserConfig> sipUserList = new ArrayList<SIPUserConfig>();

	public SIPUserConfigurationRequest(){

	}

	public SIPUserConfigurationRequest(final List<SIPUserConfig> sipUserList){
	    // Copies the elements of the given list; a null list makes addAll throw
	    // NullPointerException.
	    this.sipUserList.addAll(sipUserList);
	}

	public SIPUserConfigurationRequest(final SIPUserConfig sipUserList){
	    this.sipUserList.add( sipUserList);
	}

    public List<SIPUserConfig> getSipUserList() {
        return sipUserList;
    }

	public void addSIPUserList(final List<SIPUserConfig> sipUserList) {
		this.sipUserList.addAll(sipUserList);
	}

	public void addSIPUser(final SIPUserConfig sipUser) {
		this.sipUserList.add(sipUser);
	}

	@Override
	public String toString() {
		return "SIPUserConfigurationRequest{" +
				"sipUserList=" + sipUserList +
				'}';
	}
}
