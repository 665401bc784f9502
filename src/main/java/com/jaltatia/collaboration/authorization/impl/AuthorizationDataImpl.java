/*
 * Mutable holder behind AuthorizationData: each setter stores the value it is given, and the
 * matching getter returns that same reference.
 */
package com.jaltatia.collaboration.authorization.impl;

import com.jaltatia.collaboration.authorization.AuthorizationData;
import com.jaltatia.collaboration.authorization.AuthorizationScope;

import java.util.List;

/**
 * Holder filled from token claims. Both scope lists are set, empty where the token holds no scopes.
 */
public class AuthorizationDataImpl implements AuthorizationData{
	
	/**
	 * Both lists stay null until their setters run, and the getters return them without copying or
	 * wrapping.
	 */
	private List<AuthorizationScope> clientScopeList;
	private List<AuthorizationScope> userScopeList;
	@Override
	public List<AuthorizationScope> getClientScopeList() {
		return clientScopeList;
	}

	@Override
	public List<AuthorizationScope> getUserScopeList() {
		return userScopeList;
	}

	public void setClientScopeList(List<AuthorizationScope> clientScopeList) {
		this.clientScopeList = clientScopeList;
	}

	public void setUserScopeList(List<AuthorizationScope> userScopeList) {
		this.userScopeList = userScopeList;
	}
	/**
	 * Stays null until setSubject is called, and null is also accepted there.
	 */
	private String subject;

	public void setSubject(String subject) {
		this.subject = subject;
	}
	@Override
	public String getSubject() {
		return subject;
	}
}
