package com.jaltatia.cas.directory.domain;

/**
 * The stored metadata of a user's picture; the same data as the ACS domain's UserPicture, under
 * the name the directory picture store uses.
 */
public class UserPicture extends com.jaltatia.acs.domain.UserPicture
{
    private static final long serialVersionUID = 1L;
}
