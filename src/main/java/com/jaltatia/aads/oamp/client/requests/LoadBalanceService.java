package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.cas.ac.common.CommonServerException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * It defines the remote service interface of the LoadBalanceService
 * which gives provision to make an asynchronous call
 */
@RemoteServiceRelativePath("loadBalance")
public interface LoadBalanceService extends RemoteService {

    /**
     * Save the load balancer on off check
     * @param loadBalancerOnOff whether the load balancer check is on
     * @throws CommonServerException if the server fails to save it
     */
    void saveLoadBalancerCheck(boolean loadBalancerOnOff)throws CommonServerException;

    /**
     * Get the load balancer on off check
     * @return whether the load balancer check is on
     * @throws CommonServerException if the server fails to read it
     */
    boolean getLoadBalancerCheck()throws CommonServerException;
}
