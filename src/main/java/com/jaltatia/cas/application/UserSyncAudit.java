package com.jaltatia.cas.application;

/**
 * Names the logger that the user synchronization audits share.
 */
public final class UserSyncAudit
{
    private UserSyncAudit()
    {
    }
}
