package com.jaltatia.cas.common;

/**
 * The kinds of directory server a directory configuration names as its type (ldapType).
 */
public enum DirectoryTypesEnum {

    ActiveDirectory(true),
    ADLDS(true),
    OpenLDAP(false);

    private final boolean activeDirectory;

    DirectoryTypesEnum(boolean activeDirectory) {
        this.activeDirectory = activeDirectory;
    }

    /**
     * @param serverType a directory type, matched to the names of this enum ignoring case
     * @return whether it is a Microsoft Active Directory server (whose entries carry
     *         streetAddress); false for an unknown or null type
     */
    public static boolean isActiveDirectoryType(String serverType) {
        for (DirectoryTypesEnum type : values()) {
            if (type.name().equalsIgnoreCase(serverType)) {
                return type.activeDirectory;
            }
        }
        return false;
    }
}
