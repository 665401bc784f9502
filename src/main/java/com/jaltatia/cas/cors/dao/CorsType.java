package com.jaltatia.cas.cors.dao;

/**
 * Enum for CORS types.
 */
public enum CorsType {
    /**
     * These names are stored as the cors_type key. Renaming one orphans its existing row.
     */
    ADMIN,
    SERVICE
}
