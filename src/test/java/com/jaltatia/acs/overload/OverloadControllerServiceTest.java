/*
 * Runs one overload check on a server under heavy load. The perf peg reports throughput one above
 * the overload threshold, and the CPU reading is fixed at 100 percent. After slow group delete and
 * rename times are recorded, the test expects all four group delete and rename services to be
 * marked overloaded.
 */
package com.jaltatia.acs.overload;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.enums.AcsServices;

import org.junit.jupiter.api.Test;

/**
 * One overload check of a heavily loaded server: throughput and CPU above their thresholds.
 */
class OverloadControllerServiceTest {

    @Test
    void slowGroupDeletesAndRenamesAreOverloaded() throws Exception {
        // Overriding the throughput getter puts the server just over OVERLOAD_SYSTEM_THROUGHPUT
        // without sending real traffic.
        ACSPerfPeg peg = new ACSPerfPeg() {
            @Override
            public long getServerThroughput() {
                return DConst.OVERLOAD_SYSTEM_THROUGHPUT + 1;
            }
        };
        OverloadControllerService service = new OverloadControllerService(peg) {
            @Override
            public int getSystemCPUPercentage() {
                return 100;
            }
        };
        service.registerServices();
        // Each peg records a process time one past CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD.
        // This test uses that value as the slow limit for both group request kinds.
        peg.pegContactGroupServiceDeleteGroupRequestProcessTime(DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD + 1);
        peg.pegContactGroupServiceRenameGroupRequestProcessTime(DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD + 1);

        service.checkOverload();

        // Delete and rename are each expected to flag both the plain service and the update
        // service.
        assertTrue(service.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_DELETE_CONTACT));
        assertTrue(service.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_DELETE_UPDATE_CONTACT));
        assertTrue(service.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_RENAME_CONTACT));
        assertTrue(service.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_RENAME_UPDATE_CONTACT));
    }
}
