/*
 * Serves GET requests that name a log file in the logfile parameter and rewrites that file with
 * its personal data anonymized, answering in plain text. The path goes through the inherited lock,
 * the shared anonymizer processes the resulting file, and unlock runs afterwards on every path
 * that reaches the try block.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.acs.gdpr.anonymization.server.PersonalDataAnonymizer;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.oamp.server.services.FileDownloadServlet;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ACSFileDownLoadServlet extends FileDownloadServlet {
    private static final Logger LOGGER = LoggerManager.getLogger(ACSFileDownLoadServlet.class.getName());
    private static final GdprDAO gdprDAO = AADSStoresHolder.getGdprDAO();
    private static final PersonalInformationStore personalInformationStore = StoresHolder.getPersonalInformationStore();
    private static final long serialVersionUID = 1L;
    /**
     * Created once when the class loads and shared by all requests, wired to the GDPR DAO and
     * personal information store taken from the two holders.
     */
    private static final PersonalDataAnonymizer personalDataAnonymizer = new PersonalDataAnonymizer(gdprDAO, personalInformationStore);
    private static final String ANONYMIZATION_SUCCESSFUL = "anonymization_successful";

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("text/plain");
        PrintWriter pw = resp.getWriter();

         // A missing or empty parameter gets an error line and returns before the try, so the
         // finally block with unlock is not reached on this path.
         if (CommonUtils.isStringNullOrEmpty(req.getParameter("logfile"))) {
             LOGGER.logBuilderInfo("File name is null in anonymization request");
             pw.println("Error occured: File name is null in anonymization request");
             return;
         }

        String logfile = req.getParameter("logfile");
        LOGGER.logBuilderFine("Requested logfile is ", logfile);


        try {

            if ((logfile != null) && (!logfile.isEmpty())) {
                // The File is built from whatever path lock returns for the requested name, not
                // from the raw parameter.
                File file = new File(super.lock(logfile));

                LOGGER.logBuilderFine("Starting to anonymize logs: ", file);
                if (logfile.startsWith("/")) {
                    logfile = logfile.substring(1);
                }

                personalDataAnonymizer.anonymize(file);
                pw.println(ANONYMIZATION_SUCCESSFUL);

            } else {
                throw new IOException("Invalid request, logfile missing");
            }
        } catch (Exception e) {
            // Any failure, including one from lock or the anonymizer, yields one line prefixed
            // with this text instead of the success marker.
            pw.println("Exception in anonymization: " + e.getMessage());
            LOGGER.logException(e, "Unable to anonymize data ", e);
        } finally {
            super.unlock();
            CommonUtils.closeSafely(pw);
        }
    }
}
