package com.jaltatia.aads.oamp.client.requests;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * It defines the asynchronous service interface of the LoadBalanceServiceAsync
 * which gives provision to make an asynchronous call
 */
public interface LoadBalanceServiceAsync {

	void saveLoadBalancerCheck(boolean loadBalancerOnOff, AsyncCallback<Void> voidAsyncCallback);

	/**
	 * The primitive boolean from LoadBalanceService is boxed to Boolean for this callback.
	 */
	void getLoadBalancerCheck(AsyncCallback<Boolean> booleanAsyncCallback);
}
