/*
 * Takes the userService bean from the application context. Resetting the participant ID of a user
 * that does not exist must fail with a CEException carrying ERROR_CE_4029. Before any test, the
 * iView search service URL is pointed at a local address unless it is already set.
 */
package com.jaltatia.acs.services.userService.core.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.IViewSearchService;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The user service as the program's Spring contexts build it, against the iView stand-in of
 * scripts/iview-standin.sh and the Cassandra of the project's scripts.
 */
class UserServiceContextTest {

    @BeforeAll
    static void pointAtStandin() {
        // A value already given, for example by -D on the command line, wins over the local
        // default.
        if (System.getProperty(IViewSearchService.SERVICE_URL_PROPERTY) == null) {
            System.setProperty(IViewSearchService.SERVICE_URL_PROPERTY, "http://127.0.0.1:9017/xmlservice");
        }
    }

    @Test
    void participantIdResetOfAnUnknownUserIsTheIViewServersRefusal() {
        UserServiceIface userService = (UserServiceIface) AcsContext.getBean("userService");

        CEException refused = assertThrows(CEException.class,
                () -> userService.resetParticipantId("999", "no-such-user-" + UUID.randomUUID()));

        assertEquals(Error_CE.ERROR_CE_4029, refused.getErrorCe());
    }
}
