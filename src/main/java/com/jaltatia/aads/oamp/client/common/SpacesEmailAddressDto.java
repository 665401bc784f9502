/*
 * A serializable value holding a user's new e-mail address, the address it replaces and whether it
 * is the primary one. All three fields are set only through the public constructor and read
 * through getters.
 */
package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;

/**
 * An e-mail address of a licensed Spaces user, with the address it replaces.
 */
public class SpacesEmailAddressDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String email;
    private String oldEmail;
    private boolean primary;

    /**
     * The package-private no-argument constructor leaves both addresses null and primary false;
     * code outside the package must use the full constructor.
     */
    SpacesEmailAddressDto() {
    }

    public SpacesEmailAddressDto(String email, String oldEmail, boolean primary) {
        this.email = email;
        this.oldEmail = oldEmail;
        this.primary = primary;
    }

    public String getEmail() {
        return email;
    }

    public String getOldEmail() {
        return oldEmail;
    }

    public boolean getPrimary() {
        return primary;
    }
}
