/*
 * Covers two import paths. Text imports of SCOPE;NAME;VALUE lines are started with startImportText
 * and polled through getImportStatus until they leave the in-progress state. Uploaded files of SET
 * lines are parsed, with a JSON map of variables for their IF lines, into configuration settings
 * plus an errors list. The status tests check completion, failure and the count of invalid
 * entries; the upload tests check the values chosen and the names reported.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.bulkimport.BulkImportStatusData;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Bulk import of a small file, and the parsing of an uploaded 46xxsettings file into settings.
 */
class BulkImportResourceTest {

    @BeforeAll
    static void ready() throws Exception {
        AutoCfgTestSchema.create();
        AutoCfgServiceContext.getInstance().reloadDynamicConfiguration();
    }

    @Test
    void smallImportRunsAndReportsItsStatus() throws Exception {
        // The first line starts with ## and the one entry sets ESMPORT at global scope. The
        // expected result is a completed import with zero invalid entries.
        BulkImportStatusData status = importAndWait("## test\nGLOBAL;ESMPORT;5061\n");
        assertTrue(status.isCompleted(), status.getFailureReason());
        assertEquals(0, status.getInvalidEntriesNumber());
    }

    @Test
    void importWithAnUnknownSettingFailsAsAWhole() throws Exception {
        // One known and one unknown setting: the single bad entry is counted, and the whole import
        // ends in the failed state.
        BulkImportStatusData status = importAndWait("GLOBAL;ESMPORT;5061\nGLOBAL;NO_SUCH_SETTING;1\n");
        assertTrue(status.isFailed());
        assertEquals(1, status.getInvalidEntriesNumber());
    }

    /**
     * Starts the import and polls its status every 100 ms, up to 100 times (about ten seconds). It
     * returns the status once the job leaves in-progress, or whatever status is current when the
     * polls run out.
     */
    private static BulkImportStatusData importAndWait(String data) throws Exception {
        BulkImportResource resource = new BulkImportResource();
        resource.startImportText(data);
        BulkImportStatusData status = (BulkImportStatusData) resource.getImportStatus().getEntity();
        for (int i = 0; i < 100 && status.isInProgress(); i++) {
            Thread.sleep(100);
            status = (BulkImportStatusData) resource.getImportStatus().getEntity();
        }
        return status;
    }

    @Test
    @SuppressWarnings("unchecked")
    void settingsFileIsParsedIntoSettings() throws WSException {
        String file = "SET ESMPORT 5062\nSET NOT_A_SETTING 1\nIF $MODEL4 SEQ J179 GOTO J179\n"
                + "SET SUPPORTEMAIL other@example.com\nGOTO END\n# J179\nSET SUPPORTEMAIL j@example.com\n# END\n";
        byte[] bytes = file.getBytes(StandardCharsets.UTF_8);
        // Arguments are the file stream, the form-data part named import_file, the JSON variables
        // for IF conditions, and the content length in bytes.
        Map<String, Object> result = (Map<String, Object>) new BulkImportResource().import46xxsetting(
                new ByteArrayInputStream(bytes), FormDataContentDisposition.name("import_file").fileName("46xxsettings.txt").build(),
                "{\"$MODEL4\":\"J179\"}", bytes.length).getEntity();

        ConfigurationSettings settings = (ConfigurationSettings) result.get("configuration_settings");
        assertTrue(Arrays.stream(settings.getGlobalSettings())
                .anyMatch(a -> "ESMPORT".equals(a.getName()) && "5062".equals(a.getValue()) && a.getIncluded()));
        assertTrue(Arrays.stream(settings.getGlobalSettings())
                .anyMatch(a -> "SUPPORTEMAIL".equals(a.getName()) && "j@example.com".equals(a.getValue())));
        // A name that is not a known setting is listed in errors_list while the other lines are
        // still parsed into settings.
        List<Attribute> errors = (List<Attribute>) result.get("errors_list");
        assertTrue(errors.stream().anyMatch(a -> "NOT_A_SETTING".equals(a.getName())), String.valueOf(errors));
    }

    /** A chunked upload has no Content-Length. */
    @Test
    void settingsFileWithoutContentLengthIsParsed() throws WSException {
        byte[] bytes = "SET ESMPORT 5063\n".getBytes(StandardCharsets.UTF_8);
        // A null content length with an empty variables map still gives status 200.
        assertEquals(200, new BulkImportResource().import46xxsetting(new ByteArrayInputStream(bytes),
                FormDataContentDisposition.name("import_file").fileName("46xxsettings.txt").build(), "{}", null).getStatus());
    }
}
