/*
 * Stores uploaded client installer files in one upload directory, pushes each new file to the
 * other cluster nodes and reports the outcome per node, and serves stored files back by name.
 * Every name passes validateFileName before it is joined to the directory. While copying an upload
 * it can write the file's MD5 and length into a feed enclosure. Downloads are counted in the
 * datastore through returned futures. The matching feed item is found through a cache that drops
 * entries a set time after loading. On CSA deployments a download notification is also sent on a
 * background executor.
 */
package com.jaltatia.acs.services.webdeployment.core;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.constants.ACSConstants;
import com.jaltatia.acs.datalayer.dao.impl.ClientDeploymentDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.WebDeploymentDatastore;
import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SparkleOS;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.webdeployment.rest.ws.messages.TransferMessageDTO;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.utils.RESTUtils;
import com.jaltatia.acs.webdeployment.data.Enclosure;
import com.jaltatia.acs.webdeployment.data.Item;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.filetransfer.client.FileTransferClusterClient;
import com.jaltatia.cas.filetransfer.common.FileTransferMetadata;
import com.jaltatia.cas.filetransfer.service.FileTransferException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.iview.service.IViewXMLProxyAPIImpl;
import com.datastax.driver.core.ResultSet;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.calmelio.icm.xmlapi.extensions.bindings.SDCDownloadNotificationElement;
import com.calmelio.iview.xmlservice.client.exception.IViewException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;

public class WebDeploymentFileSaverService {

    /**
     * Used when the directory system property is unset or empty and either the deployment is not
     * CSA or creating the CSA directory fails.
     */
    private static final String DEFAULT_UPLOAD_DIR = "/opt/Jaltatia/DeviceServices/ClientInstallers";
    /**
     * Preferred on CSA deployments; initUploadDir creates it if missing and uses its canonical
     * path.
     */
    private static final String DEFAULT_CSA_UPLOAD_DIR = "/opt/Jaltatia/CallSignallingAgent/WebDeployment/ClientInstallers";
    /**
     * Resolved once in the constructor; file paths are built as uploadDir + "/" + filename.
     */
    private final String uploadDir;
    private static final Logger LOGGER = LoggerManager.getLogger(WebDeploymentFileSaverService.class.getName());
    /**
     * Seconds an entry stays in fileNameToItem after it is loaded; read from a system property,
     * default 60.
     */
    private static final int FILENAME_CACHE_TTL = Integer.getInteger("com.jaltatia.acs.wd.filename-cache-ttl-sec", 60);
    private final ACSPerfPeg acsPerfPeg;
    private final FileTransferClusterClient client;
    private final ConfigurationCache configurationCache;
    private final WebDeploymentDatastore webDeploymentDatastore;
    private final ClientDeploymentDAOImpl clientDeploymentDAO;
    /**
     * Runs download notifications so that trackDownload returns without waiting for them.
     */
    private final ExecutorService executor;
    /**
     * Misses are loaded from the database by getItemByFilename; a loader that throws leaves
     * nothing cached, so an unknown name is looked up again on the next call.
     */
    private final Cache<String, Item> fileNameToItem = CacheBuilder.newBuilder().expireAfterWrite(FILENAME_CACHE_TTL, TimeUnit.SECONDS).build();

    /**
     * Bytes read per chunk while copying an upload; read from a system property, default 1024.
     */
    private static final int BUFFER_SIZE =
            Integer.getInteger("com.jaltatia.acs.services.webdeployment.fileBufferSize", 1024);
    /**
     * The whole name must be one or more word characters, whitespace, square brackets, dots or
     * hyphens, so "client 1.2 [x64].msi" passes while "a/b.msi" and the empty string fail.
     */
    public static final Pattern ACCEPTED_FILE_NAMES = Pattern.compile("[\\w\\s\\[\\].-]+");
    /**
     * The complement of the accepted set, used by replaceRestrictedSymbols to strip disallowed
     * runs.
     */
    public static final Pattern RESTRICTED_SYMBOLS = Pattern.compile("[^\\w\\s\\[\\].-]+");
    private static final String STR_FILE_TITLE = "File ";
    private static final String STR_DOES_NOT_EXISTS_OR_NOT_ENOUGH_PERMISSIONS_TO_OPEN =
            " does not exists or not enough permissions to open";
    private static final String STR_CANNOT_CREATE_THE_FILE = "Cannot create the file ";
    private static final String STR_SINCE_AN_I_O_ERROR_OCCURRED_NOT_ENOUGH_PERMISSIONS =
            " since an I/O error occurred not enough permissions";
    private static final String STR_THE_FILENAME_CONTAINS_AN_ILLEGAL_CHARACTER =
            "The filename contains an illegal character ";
    private static final String STR_FILE_EXISTS = "A file with the same name already exists.";
    private static final String STR_CANNOT_PROPAGATE_FILE_OVER_ALL_CLUSTER_NODES =
            "Cannot propagate file over all cluster nodes - ";
    private static final String STR_DATASTORE_DID_NOT_CONTAIN_LOCAL_CLUSTER_NODE =
            "Datastore did not contain local cluster node ";
    private static final String STR_FAILED_TO_RETRIEVE_LOCAL_CLUSTER_NODE_FROM_DATASTORE_FOR_UUID =
            "Failed to retrieve local cluster node from datastore for UUID ";
    private static final String MSG_SUCCESS = "Success";

    public WebDeploymentFileSaverService (ACSPerfPeg acsPerfPeg,
                                          FileTransferClusterClient client,
                                          ConfigurationCache configurationCache,
                                          WebDeploymentDatastore webDeploymentDatastore,
                                          ClientDeploymentDAOImpl clientDeploymentDAO) {
        this.acsPerfPeg = acsPerfPeg;
        this.client = client;
        this.configurationCache = configurationCache;
        this.webDeploymentDatastore = webDeploymentDatastore;
        this.clientDeploymentDAO = clientDeploymentDAO;
        // Tasks wait in an unbounded LinkedBlockingQueue, so submit does not reject them while the
        // executor is running.
        executor = new ThreadPoolExecutor(1,
                Integer.getInteger("com.jaltatia.acs.webdeployment.iview-client-notification-thread-size", 4),
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Runs last, after the collaborators are stored; it may create directories on disk.
        uploadDir = initUploadDir();
    }

    public String getUploadDir() {
        return uploadDir;
    }

    public static String initUploadDir() {
        // A non-empty property wins and is used as given, with no directory creation.
        String dir = System.getProperty("com.jaltatia.acs.services.webdeployment.dir");
        if (CommonUtils.isStringNullOrEmpty(dir)) {
            dir = DEFAULT_UPLOAD_DIR;
            // dir already holds the non-CSA default here, so if creating the CSA directories or
            // resolving their canonical path fails, that default is returned after logging.
            try {
                if(AADSUtils.isCsaDeployment()) {
                    Files.createDirectories(Paths.get(DEFAULT_CSA_UPLOAD_DIR));
                    dir=new File(DEFAULT_CSA_UPLOAD_DIR).getCanonicalPath();
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Unable to create directories chain " +DEFAULT_CSA_UPLOAD_DIR+" on CONF deployment", e);
            }
        }
        return dir;
    }

    /**
     * Returns file specified by the provided name.
     * @throws WSException if validation failed or file doesn't exist.
     */
    public File getFile(String filename) throws WSException {
        // Checked before any filesystem access, so a bad name is rejected with BAD_REQUEST rather
        // than 500.
        validateFileName(filename);

        String filePath = uploadDir + "/" + filename;

        File file = new File(filePath);

        try {
            // Both failure paths peg a failed download; the log gets the full path while the
            // client message carries only the filename.
            if (!file.exists()) {
                acsPerfPeg.pegWebDeploymentDownloadsRequestFailed();
                LOGGER.logBuilderError(STR_FILE_TITLE + filePath + STR_DOES_NOT_EXISTS_OR_NOT_ENOUGH_PERMISSIONS_TO_OPEN);
                throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_4020, STR_FILE_TITLE + filename + STR_DOES_NOT_EXISTS_OR_NOT_ENOUGH_PERMISSIONS_TO_OPEN);
            }

            return file;
        } catch (SecurityException se) {
            // Only a SecurityException raised by exists() lands here, with its own error code; the
            // WSException thrown above is not caught by this block.
            acsPerfPeg.pegWebDeploymentDownloadsRequestFailed();
            LOGGER.logBuilderError(STR_FILE_TITLE + filePath + STR_DOES_NOT_EXISTS_OR_NOT_ENOUGH_PERMISSIONS_TO_OPEN, se);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_4021, STR_FILE_TITLE + filename + STR_DOES_NOT_EXISTS_OR_NOT_ENOUGH_PERMISSIONS_TO_OPEN);
        }
    }

    public Collection<TransferMessageDTO> saveInstallerFile(InputStream input, String filename) throws WSException {
        // A null enclosure means no MD5 or length is computed.
        return saveInstallerFile(input, filename, null);
    }

    private MessageDigest getMD5Digest() {
        try {
            // Every Java platform is required to provide MD5, so the fallback below is not
            // expected on a standard runtime.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Internal error - missing digest implementation for validating uploaded file", e);
        }
    }

    /**
     * Saves the provided file to the local filesystem and propagates it to the cluster nodes.
     * If the file already exists it's overwritten.
     * @param input data to store in the file.
     * @param filename new file name.
     * @param toSetMd5andLength enclosure object to set calculated md5 and length for file, may be null
     * @return transfer results per cluster node.
     */
    public Collection<TransferMessageDTO> saveInstallerFile(InputStream input, String filename, Enclosure toSetMd5andLength) throws WSException {
        // Validated first, so a name containing a slash is refused before any file is opened.
        validateFileName(filename);
        String filePath = uploadDir + "/" + filename;
        MessageDigest md5digest = null;
        // The digest is only created when there is an enclosure to receive the result.
        if (toSetMd5andLength != null) {
            md5digest = getMD5Digest();
        }

        // Copy in chunks, computing the MD5 and length on the way
        try (OutputStream outputStream = new FileOutputStream(new File(filePath))) {
            long length = 0;
            int read;
            byte[] bytes = new byte[BUFFER_SIZE];
            // read may fill less than the buffer, so only the first read bytes are counted, hashed
            // and written; with the default buffer, a 2500-byte upload is read as 1024, 1024 and
            // 452 bytes, giving a length of 2500.
            while ((read = input.read(bytes)) != -1) {
                length += read;
                if (md5digest != null) {
                    md5digest.update(bytes, 0, read);
                }
                outputStream.write(bytes, 0, read);
            }
            if (md5digest != null) {
                // Set only after the whole stream is copied: the MD5 goes into the enclosure's DSA
                // signature field as 32 lowercase hex characters, and the length as a decimal
                // string.
                toSetMd5andLength.setDsaSignature(Hex.encodeHexString(md5digest.digest()));
                toSetMd5andLength.setLength(String.valueOf(length));
            }
        } catch (IOException | SecurityException e) {
            // The log carries the full path and the exception; the client gets the same text
            // without the exception.
            LOGGER.logBuilderError(STR_CANNOT_CREATE_THE_FILE, filePath, STR_SINCE_AN_I_O_ERROR_OCCURRED_NOT_ENOUGH_PERMISSIONS, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_4022, STR_CANNOT_CREATE_THE_FILE + filePath + STR_SINCE_AN_I_O_ERROR_OCCURRED_NOT_ENOUGH_PERMISSIONS);
        }

        LOGGER.logBuilderFine("The file ", filename, " was uploaded successfully");

        // Propagation starts only once the local write has finished.
        return processClusterNodes(client, filename, filePath);
    }

    /**
     * When this returns, the first report entry is the local node marked Success, since the file
     * is already on disk here; each remaining entry mirrors one push result.
     */
    private Collection<TransferMessageDTO> processClusterNodes (FileTransferClusterClient client, String filename, String filePath) throws WSException {

        Collection<TransferMessageDTO> report = new ArrayList<>();

        try {
            // A missing node and a datastore failure both map to 5000003, so the caller sees one
            // code for an unknown local node.
            ClusterServer localServer = client.getClusterServer(ACSConstants.SERVER_UUID);
            if (localServer == null) {
                LOGGER.logBuilderError(STR_DATASTORE_DID_NOT_CONTAIN_LOCAL_CLUSTER_NODE, ACSConstants.SERVER_UUID);
                throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_5000003, STR_DATASTORE_DID_NOT_CONTAIN_LOCAL_CLUSTER_NODE + ACSConstants.SERVER_UUID);
            }

            report.add(new TransferMessageDTO(localServer.getServerFqdn(), MSG_SUCCESS, true));
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError(STR_FAILED_TO_RETRIEVE_LOCAL_CLUSTER_NODE_FROM_DATASTORE_FOR_UUID, ACSConstants.SERVER_UUID, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_5000003, STR_FAILED_TO_RETRIEVE_LOCAL_CLUSTER_NODE_FROM_DATASTORE_FOR_UUID +
                    ACSConstants.SERVER_UUID);
        }

        // push the file to the other cluster nodes
        try {
            // Per-node failures are not thrown: each lands in the report with the node's error
            // description and false. Only a FileTransferException for the whole push aborts, with
            // 5000004.
            List<FileTransferClusterClient.FileTransferResult> results = client.pushFilesToCluster("ACS",
                    new FileTransferMetadata("upload", filename), new File(filePath), "acs", ACSConstants.SERVER_UUID);
            LOGGER.logBuilderFine("Transfer call successful, results per node: ", results);

            for(FileTransferClusterClient.FileTransferResult result : results) {
                report.add(new TransferMessageDTO(result.getServer().getServerFqdn(), result.isSuccessful() ? MSG_SUCCESS : result.getError().getDescription(), result.isSuccessful()));
            }
        } catch (FileTransferException e) {
            LOGGER.logBuilderError(STR_CANNOT_PROPAGATE_FILE_OVER_ALL_CLUSTER_NODES, filePath, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_5000004, STR_CANNOT_PROPAGATE_FILE_OVER_ALL_CLUSTER_NODES);
        }

        return report;
    }

    public String replaceRestrictedSymbols(String filename) {
        // Removes each run of disallowed characters, so "a/b:c.exe" becomes "abc.exe"; a name made
        // only of such characters becomes empty and then fails validateFileName.
        return RESTRICTED_SYMBOLS.matcher(filename).replaceAll("");
    }

    /**
     * Checks that the provided file name matches {@link #ACCEPTED_FILE_NAMES}
     * @throws WSException if the name is invalid.
     */
    public void validateFileName(String filename) throws WSException {
        // matches() needs the whole string to fit the pattern, so a single disallowed character
        // anywhere in the name fails it.
        if(!ACCEPTED_FILE_NAMES.matcher(filename).matches()) {
            LOGGER.logBuilderError(STR_THE_FILENAME_CONTAINS_AN_ILLEGAL_CHARACTER, filename);
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4023, STR_THE_FILENAME_CONTAINS_AN_ILLEGAL_CHARACTER);
        }
    }

    /**
     * Checks that the file with provided name exists in the upload directory
     * @throws WSException if it exists.
     */
    public void validateFileExists(String fileName) throws WSException {
        // Throws when the file is present; the name itself is not validated here.
        if (checkFileExists(fileName)) {
            throw new WSException(Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_4034, STR_FILE_EXISTS);
        }
    }

    /**
     * Checks that the file with provided name exists in the upload directory
     * @return true if it exists, otherwise false.
     */
    public boolean checkFileExists(String fileName) {
        // Joins with File(parent, child); for a plain name this gives the same path that getFile
        // and saveInstallerFile build by concatenation.
        return new File(uploadDir, fileName).exists();
    }

    /**
     * @return installer file upload address
     * @throws CommonDataStoreException
     */
    public String getDownloadBaseAddress() throws CommonDataStoreException {
        return RESTUtils.getResourceUri(configurationCache, "acs/resources/webdeployment/upload");
    }

    /**
     * @param filename installers filename
     * @return full installer URL
     * @throws CommonDataStoreException
     */
    public String getFileUrl(String filename) throws CommonDataStoreException {
        // The filename is appended to the resource path as given, with no validation here.
        return RESTUtils.getResourceUri(configurationCache, "acs/resources/webdeployment/downloads/" + filename);
    }

    /**
     * Opens a stream for reading the content at the given URL.
     */
    public InputStream getStreamForUrl(String url) throws IOException {
        // The caller owns the returned stream and must close it.
        return new URL(url).openStream();
    }

    /**
     * Returns the futures of the datastore increments so that callers can wait on them. Any
     * CommonDataStoreException, CEException or RuntimeException, including one for an unknown
     * filename, is logged and yields an empty list instead.
     */
    public List<ListenableFuture<ResultSet>> trackDownload(String filename, boolean isUpgrade, String clientIp) {
        try {
            ArrayList<ListenableFuture <ResultSet>> result = new ArrayList<>();

            Item item = getItemByFilename(filename);
            // The OS comes from the cached feed item; an empty OS skips the per-OS counter but not
            // the per-file one.
            String os = item.getEnclosure().getOs();
            if (StringUtils.isNotEmpty(os)) {
                result.add(webDeploymentDatastore.increaseOsDownloadCount(os, isUpgrade));
            }
            // Counts this file once, as an upgrade or a fresh install according to isUpgrade.
            result.add(webDeploymentDatastore.increaseDownloadCount(filename, 1L, isUpgrade));
            // Pegged once the increments are issued, before their futures complete.
            acsPerfPeg.pegWebDeploymentServiceRequestSuccess();


            // The notification fields are filled on this thread; only the send runs on the
            // executor.
            if (AADSUtils.isCsaDeployment()) {
                SDCDownloadNotificationElement notification = new SDCDownloadNotificationElement();
                notification.setFreshInstall(!isUpgrade);
                if (StringUtils.isNotEmpty(os)) {
                    // A RuntimeException while building the notification reaches the outer catch,
                    // so an empty list is returned even though the counters were already issued.
                    SparkleOS sparkleOS = SparkleOS.fromString(os);
                    notification.setOSType(sparkleOS.getiViewValue());
                }
                notification.setVersion(item.getEnclosure().getVersion());
                notification.setClientType("EquinoxClient");
                notification.setClientIP(clientIp);

                // Send failures are logged and pegged as failed on the worker thread; they never
                // change what trackDownload returns.
                executor.submit(() -> {
                            try {
                                IViewXMLProxyAPIImpl.getInstance().sendNotification(notification);
                            }catch (IViewException | RuntimeException e){
                                acsPerfPeg.pegWebDeploymentServiceRequestFailed();
                                LOGGER.logException(e, "Unable to tract download count on iView", e);
                            }
                        }
                );
            }
            return result;
        } catch (CommonDataStoreException | CEException | RuntimeException e) {
            LOGGER.logException(e, "Unable to track download for file:", filename, e);
            return Collections.emptyList();
        }
    }

    private Item getItemByFilename(String filename) throws CEException {
        try {
            // Guava loads a missing key once and caches the item for the TTL. A CEException from
            // the loader arrives wrapped in ExecutionException. The IllegalArgumentException for
            // an unknown name arrives as UncheckedExecutionException, a RuntimeException that
            // passes through this catch.
            return fileNameToItem.get(filename, () -> getItemForFileFromDb(filename));
        } catch (ExecutionException e) {
            throw new CEException("Error during getting item info from DB", e);
        }
    }

    private Item getItemForFileFromDb(String filename) throws CEException {
        // Linear scan over every item of this appcast type; the first one whose file name, taken
        // from its enclosure URL, equals filename ignoring case wins.
        for (Item item : clientDeploymentDAO.findAllItems(AppcastType.JALTATIA_COMMUNICATOR_CLIENT, false)) {
            String nameFromDB = ClientDeploymentDAOImpl.getFileNameFromUrl(item.getEnclosure().getUrl());
            if (filename.equalsIgnoreCase(nameFromDB)) {
                return item;
            }
        }
        // Unchecked, so callers going through the cache see it as UncheckedExecutionException.
        throw new IllegalArgumentException("Unable to find webdeployment  item for filename " + filename);
    }

    public  List<Item> findAllItems() {
        try {
            return clientDeploymentDAO.findAllItems(AppcastType.JALTATIA_COMMUNICATOR_CLIENT, false);
        } catch (CEException e) {
            // The CEException becomes an unchecked WebApplicationException, which JAX-RS reports
            // as status 500.
            throw new WebApplicationException("Unable to get items from webdeployment database", e);
        }
    }
}
