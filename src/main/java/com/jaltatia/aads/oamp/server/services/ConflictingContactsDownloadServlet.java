/*
 * Streams one fixed CSV file, found in the directory named by the scripts.dir system property, to
 * the client as a download. doGet builds the path, picks a content type from the servlet context's
 * MIME mapping, sets the length and attachment headers, and then copies the file in 1 KB chunks.
 * An I/O or runtime failure becomes a 500 error if the response is not yet committed; otherwise it
 * is only logged.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet for downloading the ConflictingContacts List from the scripts
 * directory.
 *
 */
public class ConflictingContactsDownloadServlet extends HttpServlet {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggerManager
            .getLogger(ConflictingContactsDownloadServlet.class.getName());

    /**
     * Read once, when the class loads; if the property is unset, string concatenation makes the
     * path start with the text null.
     */
    private static final String SCRIPTS_DIR = System.getProperty("scripts.dir");

    /** The Constant CONFLICTING_CONTACTS_FILE_NAME. */
    private static final String CONFLICTING_CONTACTS_FILE_NAME = "ConflictingContacts.csv";

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws IOException {
        try {
            File file = new File(SCRIPTS_DIR + File.separator
                    + CONFLICTING_CONTACTS_FILE_NAME);
            LOGGER.logBuilderFine("Starting download of file: ", file);
            // A missing file throws here, before any header is set, so the error reply can still
            // be sent; both streams close before the catch runs.
            try (FileInputStream inputStream = new FileInputStream(file);
                    ServletOutputStream outputStream = resp.getOutputStream()) {
                ServletContext servletContext = getServletContext();
                // get MIME type of the file
                String mimeType = servletContext.getMimeType(file.toString());
                if (mimeType == null) {
                    // set to binary type if MIME mapping not found
                    mimeType = "application/octet-stream";
                }
                LOGGER.logBuilderFine("MIME type for ", file, " is ", mimeType);

                // set content attributes for the response
                resp.setContentType(mimeType);
                // Headers must be set before the first write to the output stream, because once
                // the response is committed later header changes have no effect.
                resp.setContentLength((int) file.length());

                // set headers for the response
                String headerKey = "Content-Disposition";
                String headerValue = String.format(
                        "attachment; filename=\"%s\"",
                        CONFLICTING_CONTACTS_FILE_NAME);
                resp.setHeader(headerKey, headerValue);

                // Write the data to the response output stream
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                // read returns -1 at end of file, and each pass writes only the bytesRead bytes it
                // filled, so a 300-byte last chunk sends no stale bytes from the earlier pass.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            }
        } catch (IOException | RuntimeException e) {
            // After the response is committed, sendError would throw IllegalStateException, so the
            // failure can only be logged.
            if (!resp.isCommitted()) {
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        e.getMessage());
            } else {
                LOGGER.logBuilderFine("Download failed after response was committed: ", e);
            }
        }
    }
}
