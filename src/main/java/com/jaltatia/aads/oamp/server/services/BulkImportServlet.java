package com.jaltatia.aads.oamp.server.services;

import au.com.bytecode.opencsv.CSVReader;

import com.jaltatia.acs.datalayer.dao.SyncTimeDAO;
import com.jaltatia.acs.domain.SyncTime;
import com.jaltatia.acs.openldap.util.OpenLdapUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.DirectoryServiceJndiImpl;
import com.jaltatia.cas.directory.DirectorySimpleConfig;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.directory.searchmanager.ThreadManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.naming.directory.Attribute;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.Crypt;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

/**
 * The purpose of this servlet is, to fetch and process uploaded CSV, ZIP files
 * and upload these files to open ldap.
 *
 */
public class BulkImportServlet extends HttpServlet {

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggerManager
            .getLogger(BulkImportServlet.class.getName());

    /**
     * Comment for <code>serialVersionUID</code>.
     */
    private static final long serialVersionUID = 1L;

    /** The Constant EXCEPTION_MESSAGE. */
    private static final String EXCEPTION_MESSAGE = "Please check logs for errors.";

    /** The Constant SUCCESS_MESSAGE. */
    private static final String SUCCESS_MESSAGE = "File uploaded successfully";

    /** The Constant JPG. */
    private static final String JPG = ".jpg";

    /** The Constant JPEG. */
    private static final String JPEG = ".jpeg";

    /** The Constant GIF. */
    private static final String GIF = ".gif";

    /** The Constant PNG. */
    private static final String PNG = ".png";

    /** The Constant CSV. */
    private static final String CSV = ".csv";

    /** The Constant ZIP. */
    private static final String ZIP = ".zip";

    /** The Constant PASSWORD_FIELD. */
    private static final String PASSWORD_FIELD = "password";

    /** The Constant LOCAL_HOST. */
    private static final String LOCAL_HOST = "localhost";

    /** The Constant FQDN. */
    private static final String FQDN = "127.0.0.1";

    /** The Constant IPV6_FQDN. */
    private static final String IPV6_FQDN = "[::1]";

    /** The Constant BUFFER_SIZE. */
    private static final int BUFFER_SIZE = 4096;

    /** The Constant OU. */
    private static final String OU = "ou=Users,";

    /** The Constant Users. */
    private static final String Users = "Users";

    /** The Constant USERS. */
    private static final String USERS = "USERS";

    /** The Constant users. */
    private static final String users = "users";

    /** The Constant KEY_OU. */
    private static final String KEY_OU = "key_ou";

    /** The Constant IN_PROGRESS. */
    private static final String IN_PROGRESS = "InProgress";

    /** The Constant SUCCESSFUL. */
    private static final String SUCCESSFUL = "Successful";

    /** The Constant FAILED. */
    private static final String FAILED = "Failed";

    /** The Constant SYNC_TYPE. */
    private static final String SYNC_TYPE = "OPEN_LDAP_BULK_UPLOAD";

    /** The Constant ALREADY_RUNNING. */
    private static final String ALREADY_RUNNING = "Already previous upload is running, please wait and upload after some time";

    /** The lock guarding the upload status check and update. */
    private static final Object UPLOAD_LOCK = new Object();

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        PrintWriter pw = response.getWriter();
        DirectoryServiceJndiImpl impl = null;
        DirectoryService dirService = null;
        // Uplload with ssha password - upload ldif in open ldap server.
        try {
            LOGGER.logBuilderInfo("doPost - uploading csv file");
            synchronized (UPLOAD_LOCK) {
                String status = AADSStoresHolder.getSyncTimeDAO()
                        .findSyncStatusByType(SYNC_TYPE);
                if (!CommonUtils.isStringNullOrEmpty(status)
                        && status.equalsIgnoreCase(IN_PROGRESS)) {
                    pw.println(ALREADY_RUNNING);
                    return;
                } else {
                    updateProgressStatus(pw, IN_PROGRESS);
                }
            }
            ServletFileUpload upload = new ServletFileUpload();
            String password = null;
            FileItemIterator contentIn = null;
            String serverId = null;
            ServerConfigParams serverConfig = null;
            // Iterator to read all field values and contents on the file.
            try {
                contentIn = upload.getItemIterator(request);
            } catch (FileUploadException e1) {
                LOGGER.logException(e1, "Issues reading password : ", e1);
                throw new ServletException(EXCEPTION_MESSAGE, e1);
            }
            LOGGER.info("Reading contents of upload now ");
            Map<String, List<Attribute>> listOfAttr = new HashMap<>();
            try {
                while (contentIn.hasNext()) {
                    InputStream inputStream = null;
                    FileItemStream item = contentIn.next();

                    LOGGER.logBuilderInfo("Starting to loop for fields");
                    LOGGER.logBuilderInfo("Item field names" + item);
                    inputStream = item.openStream();
                    try {
                        if (item.isFormField()) {
                            // Field is a password field , assign password field
                            // to the variable.
                            if (item.getFieldName().equals(PASSWORD_FIELD)) {
                                password = Streams.asString(inputStream, "UTF8");
                            }
                        }
                        // get contents from zip file
                        if (!CommonUtils.isStringNullOrEmpty(item.getFieldName())
                                && !item.getFieldName().equals(PASSWORD_FIELD)
                                && item.getFieldName().toLowerCase().endsWith(ZIP)) {
                            serverConfig = unZipFiles(inputStream, listOfAttr,
                                    pw);
                            serverId = serverConfig.getServerId();
                        }
                        // get contents from CSV file directly
                        if (!CommonUtils.isStringNullOrEmpty(item.getFieldName())
                                && !item.getFieldName().equals(PASSWORD_FIELD)
                                && item.getFieldName().toLowerCase().endsWith(CSV)) {
                            CSVReader csvReader = null;
                            ByteArrayOutputStream bos = null;
                            ByteArrayInputStream bais = null;
                            Map<String, byte[]> map = null;

                            try {
                                byte[] bytesIn = new byte[BUFFER_SIZE];
                                // read the csv and write to below stream
                                bos = new ByteArrayOutputStream();
                                int read = 0;
                                while ((read = inputStream.read(bytesIn)) != -1) {
                                    bos.write(bytesIn, 0, read);
                                }
                                bais = new ByteArrayInputStream(bos.toByteArray());
                                csvReader = new CSVReader(
                                        new InputStreamReader(bais));
                                LOGGER.logBuilderInfo("Instantiated file csv reader");
                                serverConfig = convertCsvToLdif(csvReader, listOfAttr,
                                        map, pw);
                                serverId = serverConfig.getServerId();
                            } catch (FileNotFoundException e) {
                                throw new ServletException(e.getMessage());
                            } catch (FileUploadException e) {
                                throw new ServletException(e.getMessage());
                            } catch (IOException e) {
                                LOGGER.logException(e,
                                        " error getting entries from zip ", e);
                                throw new IOException(e);
                            } finally {
                                CommonUtils.closeSafely(bos);
                                CommonUtils.closeSafely(bais);
                            }
                        }
                    } finally {
                        inputStream.close();
                    }
                }
            } catch (FileUploadException e) {
                LOGGER.logException(e, " error getting files from form ", e);
                throw new ServletException(e);
            }
            LOGGER.logBuilderInfo("Converted to LDIF ");
            DirectoryInfraProvider.getInstance().getServerConfigurations();
            Map<String, DirectoryService> directoryServiceMap = DirectoryInfraProvider
                    .getInstance().getDirectoryServiceMap();
            // do not want to prepend the ou if it already a user.
            if (!serverConfig.getBaseCtxDN().contains(USERS)
                    && !serverConfig.getBaseCtxDN().contains(users)
                    && !serverConfig.getBaseCtxDN().contains(Users) && impl == null) {
                DirectoryConfig dirConfig = serverConfig.getDirectoryConfig();
                DirectoryConfig dirConfigForOpenLdap = new DirectorySimpleConfig(
                        dirConfig);
                if ((serverConfig.getAdditionalAuthParams() != null)
                        && (serverConfig.getAdditionalAuthParams()
                                .getDirAuthMiscParams() != null)) {
                    String roleContextDN = serverConfig.getAdditionalAuthParams()
                            .getDirAuthMiscParams().getRolesCtxDN();
                    dirConfigForOpenLdap.setRolesCtxDN(roleContextDN);
                }
                dirConfigForOpenLdap.setBaseCtxDN(OU + serverConfig.getBaseCtxDN());
                impl = new DirectoryServiceJndiImpl(dirConfigForOpenLdap);
            }
            dirService = impl != null ? impl : directoryServiceMap.get(serverId);
            try {
                ExecuteUpload uplloadThread = new ExecuteUpload(password,
                        listOfAttr, dirService);
                ThreadManager.getInstance().executeRunnable(uplloadThread);
                pw.println(IN_PROGRESS);
                LOGGER.info("Upload user successful");
            } catch (Exception e) {
                LOGGER.logException(e, " error uploading users ", e);
                throw new ServletException(e);
            }

        } catch (Exception e) {
            pw.println(" " + e.getMessage());
            updateProgressStatus(pw, e.getMessage());
            LOGGER.logException(e, " error getting from upload ", e);
            throw new ServletException(e);
        } finally {
            CommonUtils.closeSafely(pw);
        }
    }

    /**
     * Update progress status.
     *
     * @param pw
     *            the pw
     * @param type
     *            the type
     * @throws ServletException
     */
    private void updateProgressStatus(PrintWriter pw, String type)
            throws ServletException {
        SyncTime syncTime = new SyncTime();
        syncTime.setLastSyncCount(0L);
        syncTime.setLastSyncStatus(type);
        // Update open ldap sync status in table
        syncTime.setSyncType(SYNC_TYPE);
        try {
            AADSStoresHolder.getSyncTimeDAO().save(syncTime);
        } catch (CommonDataStoreException e2) {
            LOGGER.logException(e2, "Error updating the staus : ", e2);
            if (pw != null) {
                pw.println(FAILED);
            }
            throw new ServletException(e2);
        }
    }

    /**
     * Unzip files present inside zip. This can contain data of two different
     * types of input parameters either image or csv.
     *
     * @param inputStream
     *            the input stream
     * @param listOfAttr
     *            the list of attr
     * @param pw
     *            the pw
     * @return the server config params
     * @throws ServletException
     *             the servlet exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private ServerConfigParams unZipFiles(InputStream inputStream,
            Map<String, List<Attribute>> listOfAttr, PrintWriter pw)
            throws ServletException, IOException {
        CSVReader csvReader = null;
        ZipInputStream zipIn = null;
        ZipEntry entry = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream bos = null;
        List<String> filesList = new ArrayList<>();
        ServerConfigParams serverConfig = null;
        boolean csvAfterFolder = false;
        try {
            // get the zipped file list entry
            zipIn = new ZipInputStream(inputStream);
            entry = zipIn.getNextEntry();
            Map<String, byte[]> map = new HashMap<>();
            while (entry != null) {
                String fileName = entry.getName();
                filesList.add(fileName);
                // If entry is directory, it may be images folder, read images.
                if (!entry.isDirectory()) {
                    if (!fileName.endsWith(CSV)) {
                        String message = "Invalid File Format in Zip."
                                + "Only CSV and Images are allowed.";
                        throw new ServletException(message);
                    }

                    try {

                        if (csvAfterFolder) {
                            csvAfterFolder = false;
                        }
                        byte[] bytesIn = new byte[BUFFER_SIZE];
                        // read the csv and write to below stream
                        bos = new ByteArrayOutputStream();
                        int read = 0;
                        while ((read = zipIn.read(bytesIn)) != -1) {
                            bos.write(bytesIn, 0, read);
                        }
                        bais = new ByteArrayInputStream(bos.toByteArray());
                        csvReader = new CSVReader(new InputStreamReader(bais));
                        LOGGER.logBuilderInfo("Instantiated file csv reader");
                    } finally {
                        CommonUtils.closeSafely(bos);
                        CommonUtils.closeSafely(bais);
                    }
                } else {
                    entry = readImage(zipIn, map);
                    if (entry != null) {
                        // the returned entry is a CSV, process it in the next pass
                        csvAfterFolder = true;
                    }
                }
                if (!csvAfterFolder && (entry != null)) { // move to next inside
                                                          // the zip
                    entry = zipIn.getNextEntry();
                }
            }
            if (!checkForCSV(filesList)) {
                throw new FileNotFoundException("CSV file is not present");
            }
            serverConfig = convertCsvToLdif(csvReader, listOfAttr, map, pw);
        } catch (FileNotFoundException e) {
            throw new ServletException(e.getMessage());
        } catch (FileUploadException e) {
            throw new ServletException(e.getMessage());
        } catch (IOException e) {
            LOGGER.logException(e, "error getting entries from zip", e);
            throw new IOException(e);
        } finally {
            CommonUtils.closeSafely(zipIn);
            CommonUtils.closeSafely(bais);
            CommonUtils.closeSafely(bos);
            CommonUtils.closeSafely(csvReader);
        }
        return serverConfig;
    }

    /**
     * Read images in byte array.
     *
     * @param zipIn
     *            the zip in
     * @param map
     *            the map
     * @return the zip entry
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws FileUploadException
     *             the file upload exception
     */
    private ZipEntry readImage(ZipInputStream zipIn,
            Map<String, byte[]> map)
            throws IOException, FileUploadException {
        ZipEntry entry;
        entry = zipIn.getNextEntry();
        try {
            while (entry != null) {
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    String imageName = entry.getName();
                    if (imageName.endsWith(CSV)) {
                        return entry;
                    } else if (!imageName.endsWith(JPEG)
                            && !imageName.endsWith(PNG) && !imageName.endsWith(GIF)
                            && !imageName.endsWith(JPG)) {
                        throw new FileUploadException(
                                " Incorrect image file used for upload "
                                        + imageName);
                    }

                    LOGGER.logBuilderInfo(imageName, entry.getSize());
                    if (entry.getSize() > 50 * 1024) {
                        throw new FileUploadException("Size of image: "
                                + entry.getName() + " is greater than 50Kb");
                    }
                    byte[] buf = new byte[BUFFER_SIZE / 4];
                    int len;
                    while ((len = zipIn.read(buf)) > 0) {
                        baos.write(buf, 0, len);
                    }
                    LOGGER.info("Image name is " + imageName
                            + "image in bytes new approach");
                    map.put(imageName, baos.toByteArray());
                    entry = zipIn.getNextEntry();
                } finally {
                    CommonUtils.closeSafely(baos);
                }
            }
        } catch (IOException e) {
            LOGGER.logException(e, "error reading image", e);
            throw new IOException(e);
        } catch (FileUploadException e) {
            LOGGER.logException(e, " size of image is greater than 50KB ", e);
            throw e;
        }
        return entry;
    }

    /**
     * Generate SSHA.
     *
     * @param password
     *            the password
     * @return the string
     * @throws NoSuchAlgorithmException
     *             the no such algorithm exception
     */
    private static String generateSSHA(String password)
            throws NoSuchAlgorithmException {
        LOGGER.finest("Encrypting passwords");
        String passwordHash = Crypt.crypt(password);
        String salt = passwordHash.substring(0,
                passwordHash.lastIndexOf("$"));
        return "{CRYPT}" + Crypt.crypt(password, salt);
    }

    /**
     * Convert CSV to LDIF. The base ou is read from the local open ldap
     * configuration; "ou=Users," is prepended to it unless it already contains
     * the users ou.
     *
     * @param csvReader
     *            the csv reader
     * @param listOfAttr
     *            the list of attr
     * @param map
     *            the map
     * @param pw
     *            the pw
     * @return the server config params
     * @throws ServletException
     *             the servlet exception
     * @throws FileUploadException
     *             the file upload exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private ServerConfigParams convertCsvToLdif(CSVReader csvReader,
            Map<String, List<Attribute>> listOfAttr, Map<String, byte[]> map,
            PrintWriter pw)
            throws ServletException, FileUploadException, IOException {
        InetAddress inetAddress = InetAddress.getLocalHost();
        List<ServerConfigParams> serverConfigParams = DirectoryInfraProvider
                .getInstance().getServerConfigurations();
        ServerConfigParams serverConfig = serverConfigParams.stream()
                .filter(e -> (e.getFqdn().equals(inetAddress.getHostAddress())
                        || e.getFqdn().equals(inetAddress.getHostName())
                        || e.getFqdn().startsWith(LOCAL_HOST)
                        || e.getFqdn().equals(FQDN))
                        || e.getFqdn().equals(IPV6_FQDN))
                .findFirst().orElse(null);

        if (serverConfig == null) {
            pw.write("Open ldap is not configured");
            throw new ServletException("Open ldap is not configured");
        }
        LOGGER.logBuilderInfo("Found base dn for open ldap  ",
                serverConfig.getBaseCtxDN());
        String baseDN = serverConfig.getBaseCtxDN();
        if (!baseDN.contains(Users) && !baseDN.contains(users)
                && !baseDN.contains(USERS)) {
            baseDN = OU + serverConfig.getBaseCtxDN();
        }
        OpenLdapUtils.convertCSVToLDIF(csvReader, baseDN, null, false,
                listOfAttr, map);
        return serverConfig;
    }

    /**
     * Check if we have received a valid CSV file as input.
     *
     * @param list
     *            the list
     * @return true, if successful
     */
    private boolean checkForCSV(List<String> list) {
        for (String file : list) {
            if (file.endsWith(CSV)) {
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args)
            throws NoSuchAlgorithmException {
        System.out.println(generateSSHA("test"));
    }

    /**
     * The Class ExecuteUpload.
     */
    private class ExecuteUpload implements Runnable {

        /** The password. */
        private String password;

        /** The list of attr. */
        private Map<String, List<Attribute>> listOfAttr;

        /** The sync time. */
        private SyncTime syncTime = new SyncTime();

        /** The sync time DAO. */
        private SyncTimeDAO syncTimeDAO = AADSStoresHolder.getSyncTimeDAO();

        /** The dir service. */
        private DirectoryService dirService;

        /**
         * Instantiates a new execute upload.
         *
         * @param password
         *            the password
         * @param listOfAttr
         *            the list of attr
         * @param dirService
         *            the dir service
         */
        ExecuteUpload(String password,
                Map<String, List<Attribute>> listOfAttr,
                DirectoryService dirService) {
            this.password = password;
            this.listOfAttr = listOfAttr;
            this.dirService = dirService;
            syncTime.setLastSyncCount(listOfAttr.size());
            syncTime.setSyncType(SYNC_TYPE);
        }

        @Override
        public void run() {
            try {
                dirService.uploadUsers(listOfAttr, generateSSHA(password));
                syncTime.setLastSyncStatus(SUCCESSFUL);
                syncTime.setLastSyncTime(System.currentTimeMillis());
                LOGGER.info("Upload is successful ");
            } catch (Exception e) {
                LOGGER.logException(e, " error uploading users ", e);
                syncTime.setLastSyncStatus(e.getMessage());

            } finally {
                try {
                    syncTimeDAO.save(syncTime);
                } catch (CommonDataStoreException e) {
                    LOGGER.logException(e, "Failed saving status of bulk uplaod ",
                            e);
                }

            }
        }

    }

}
