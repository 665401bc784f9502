/*
 * Declares counter hooks for two user-service operations, fetching user details and adding a user
 * preference. Each has success, failed, invalid and unauthorized outcomes, plus an above-threshold
 * peg and a processing-time sample.
 */
package com.jaltatia.acs.audit.perf;

public interface UserServicePerfPeg
{

    void pegUserServiceGetUserDetailsRequestSuccess();

    void pegUserServiceGetUserDetailsRequestFailed();

    void pegUserServiceGetUserDetailsRequestInvalid();

    void pegUserServiceGetUserDetailsRequestUnAuthorized();

    void pegUserServiceGetUserDetailsProcessTimeAboveThreshold();

    void pegUserServiceGetUserDetailsProcessTime(long processTime);

    void pegUserServiceAddUserPrefRequestSuccess();

    void pegUserServiceAddUserPrefRequestFailed();

    void pegUserServiceAddUserPrefRequestInvalid();

    void pegUserServiceAddUserPrefRequestUnAuthorized();

    void pegUserServiceAddUserPrefProcessTimeAboveThreshold();

    void pegUserServiceAddUserPrefProcessTime(long processTime);

}
