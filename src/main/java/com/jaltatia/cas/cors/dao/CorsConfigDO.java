/*
 * Mutable holder for one CORS configuration row: its type, enabled flag, any-origin flag, origins
 * text and SameSite setting. The store builds one through the no-argument constructor and the
 * setters when reading a row, and reads the getters when saving. Equality and hashing cover the
 * type, both flags and domains but not sameSite, so two configurations that differ only in
 * SameSite compare equal and hash alike.
 */
package com.jaltatia.cas.cors.dao;

import java.util.Objects;

/**
 * Represents CORS configuration.
 */
public class CorsConfigDO {

    private CorsType corsType;
    private boolean enable;
    private boolean anyOriginAccess;
    private String domains;
    private SameSite sameSite;

    /**
     * Defaults sameSite to STRICT; use the five-argument constructor to choose another value or
     * null.
     */
    public CorsConfigDO(CorsType corsType, boolean enable, boolean anyOriginAccess, String domains) {
        this(corsType, enable, anyOriginAccess, domains, SameSite.STRICT);
    }

    public CorsConfigDO(CorsType corsType, boolean enable, boolean anyOriginAccess, String domains, SameSite sameSite) {
        this.corsType = corsType;
        this.enable = enable;
        this.anyOriginAccess = anyOriginAccess;
        this.domains = domains;
        this.sameSite = sameSite;
    }

    /**
     * Leaves references null and both flags false; the store's row conversion starts from this and
     * then calls every setter.
     */
    public CorsConfigDO(){}


    public CorsType getCorsType() {
        return corsType;
    }

    public void setCorsType(CorsType corsType) {
        this.corsType = corsType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isAnyOriginAccess() {
        return anyOriginAccess;
    }

    public void setAnyOriginAccess(boolean anyOriginAccess) {
        this.anyOriginAccess = anyOriginAccess;
    }

    public String getDomains() {
        return domains;
    }

    public void setDomains(String domains) {
        this.domains = domains;
    }

    public SameSite getSameSite() {
        return sameSite;
    }

    public void setSameSite(SameSite sameSite) {
        this.sameSite = sameSite;
    }

    @Override
    public String toString() {
        return "CorsConfigDO{" +
                "corsType=" + corsType +
                ", enable=" + enable +
                ", anyOriginAccess=" + anyOriginAccess +
                ", domains='" + domains + '\'' +
                ", sameSite=" + sameSite +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CorsConfigDO that = (CorsConfigDO) o;
        // sameSite is left out here and in hashCode alike, which keeps the two methods consistent
        // with each other.
        return (Objects.equals(corsType, that.corsType)
                && enable == that.enable
                && anyOriginAccess == that.anyOriginAccess
                && Objects.equals(domains, that.domains));
    }

    @Override
    public int hashCode() {
        return Objects.hash(corsType, enable, anyOriginAccess, domains);
    }
}
