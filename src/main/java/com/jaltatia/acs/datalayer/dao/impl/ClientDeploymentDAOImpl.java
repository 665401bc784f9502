package com.jaltatia.acs.datalayer.dao.impl;

import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;

import com.jaltatia.acs.datalayer.common.ManagedItem;
import com.jaltatia.acs.datalayer.common.VersionItem;
import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SignatureAlgorithm;
import com.jaltatia.acs.enums.SparkleOS;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.webdeployment.data.Channel;
import com.jaltatia.acs.webdeployment.data.Enclosure;
import com.jaltatia.acs.webdeployment.data.Item;
import com.jaltatia.acs.webdeployment.data.ObjectFactory;
import com.jaltatia.acs.webdeployment.data.Rss;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.WebApplicationException;

import org.apache.commons.lang3.StringUtils;

/**
 * The implementation for CRUD operations of appcast data using Datastax Cassandra SQL syntax.
 *
 */
public class ClientDeploymentDAOImpl extends ACSAbstractCassandraDataStore {
    /**
     * Logger.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(ClientDeploymentDAOImpl.class.getName());

    /**
     * Error message while retrieving appcast data from the Cassandra's client_deployment_item table.
     */
    private static final String LOG_ERRMSG_GET_APPCAST_DATA = "Error while retrieving appcast data";

    /**
     * Error message while saving appcast data to the Cassandra's client_deployment_item table.
     */
    private static final String LOG_ERRMSG_SAVE_APPCAST_DATA = "Error while saving appcast data ";
    /**
     * Field indicates that item is for windows OS.
     */
    private static final String WINDOWS_OS = "windows";

    /**
     * Field indicates that item is for MAC OS.
     */
    private static final String MAC_OS = "MAC_OS";

    /**
     * The client deployment item table name constant.
     */
    public static final String CLIENT_DEPLOYMENT_ITEM_TABLE = "client_deployment_item";

    /**
     * The client deployment channel table name constant.
     */
    static final String CLIENT_DEPLOYMENT_CHANNEL_TABLE = "client_deployment_channel";

    /**
     * The column name constant containing the item's version.
     */
    public static final String ITEM_VERSION_COLUMN = "version";

    /**
     * The column name constant containing the item's OS.
     */
    public static final String ITEM_OS_COLUMN = "os";

    /**
     * The column name constant containing the item's pubdate.
     */
    public static final String ITEM_PUBDATE_COLUMN = "pubdate";

    /**
     * The column name constant containing the item's minimumSystemVersion.
     */
    public static final String ITEM_MIN_SYSTEM_VERSION_COLUMN = "minimum_system_version";

    /**
     * The column name constant containing the item's length.
     */
    public static final String ITEM_LENGTH_COLUMN = "length";

    /**
     * The column name constant containing the item's signature.
     */
    public static final String ITEM_SIGNATURE_COLUMN = "signature";

    /**
     * The column name constant containing the item's URL.
     */
    public static final String ITEM_URL_COLUMN = "url";

    /**
     * The column name constant containing the item's type.
     */
    public static final String ITEM_TYPE_COLUMN = "type";

    /**
     * The column name constant containing the appcast language.
     */
    public static final String LANGUAGE_COLUMN = "language";

    /**
     * The column name constant containing the appcast title.
     */
    public static final String TITLE_COLUMN = "title";

    /**
     * The column name constant containing the appcast description.
     */
    public static final String DESCRIPTION_COLUMN = "description";

    /**
     * The column name constant containing the client name (ex. Jaltatia Communicator).
     */
    public static final String CLIENT_NAME_COLUMN = "client";

    /**
     * English language code
     */
    public static final String ENGLISH= "en";

    /**
     * The column name constant containing isCustomDownloadUrl
     */
    public static final String IS_CUSTOM_DOWNLOAD_URL_COLUMN = "is_custom_download_url";

    /**
     * Default Appcast channel title & description in the english language.
     */
    public static final String CHANNEL_TITLE_AND_DESC_ENGLISH = "Jaltatia Sparkle Feed";

    /**
     * The column name constant containing the installer arguments.
     */
    public static final String INSTALLER_ARGUMENTS = "installer_arguments";

    /**
     * The JAXB framework's XML data factory.
     */
    private static final ObjectFactory factory = new ObjectFactory();

    /**
     * Web Deployment datastore
     */
    private final WebDeploymentDatastore webDeploymentDatastore;

    /**
     * Appcast Data Access Object implementation which used DataStax Driver.
     *
     * @param sessionFactory current session factory
     * @param webDeploymentDatastore web deployment datastore
     */
    public ClientDeploymentDAOImpl(SessionFactory sessionFactory, WebDeploymentDatastore webDeploymentDatastore) {
        super(sessionFactory);
        this.webDeploymentDatastore = webDeploymentDatastore;
    }

    /**
     * Create the list of update step to create the table used for storing the appcast documents.
     *
     * @param startingVersion  the version required for the input SessionFactory in order to proceed with the upgrade step's
     *                         upgrade method.
     * @param resultingVersion the version of the SessionFactory after the upgrade step's upgrade method is successfully
     *                         called.
     * @return a collection of upgrade steps, these steps will execute in the order of this collection's iterator.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
                                                                    String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Each step's starting version must equal the previous step's resulting version, from
        // startingVersion through "_a" to "_f" and finally resultingVersion. Reordering or
        // inserting a step breaks that chain.
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion,
                resultingVersion + "_a", "acs"));

        // Client and language form the composite partition key, and version and OS are clustering
        // columns. Every read filters on the partition key, and getItem and delete also need both
        // clustering columns to address a single row.
        String partitionKey = "(" + CLIENT_NAME_COLUMN + " , " + LANGUAGE_COLUMN + ")";
        upgradeSteps.add(
                new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                        "acs", CLIENT_DEPLOYMENT_ITEM_TABLE, Arrays.asList(
                        new ColumnDefinition(CLIENT_NAME_COLUMN, DataType.text()),
                        new ColumnDefinition(LANGUAGE_COLUMN, DataType.text()),
                        new ColumnDefinition(TITLE_COLUMN, DataType.text()),
                        new ColumnDefinition(DESCRIPTION_COLUMN, DataType.text()),
                        new ColumnDefinition(ITEM_PUBDATE_COLUMN, DataType.text()),
                        new ColumnDefinition(ITEM_URL_COLUMN, DataType.text()),
                        new ColumnDefinition(ITEM_LENGTH_COLUMN, DataType.text()),
                        new ColumnDefinition(ITEM_SIGNATURE_COLUMN, DataType.text()),
                        new ColumnDefinition(ITEM_TYPE_COLUMN, DataType.text()),
                        new ColumnDefinition(ITEM_OS_COLUMN, DataType.text()),
                        new ColumnDefinition(ITEM_VERSION_COLUMN, DataType.text())
                ), Arrays.asList(
                        partitionKey, ITEM_VERSION_COLUMN, ITEM_OS_COLUMN)
                )
        );

        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c", "acs", CLIENT_DEPLOYMENT_ITEM_TABLE,
                CLIENT_NAME_COLUMN));
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_c",
                resultingVersion + "_d", "acs", CLIENT_DEPLOYMENT_ITEM_TABLE,
                ITEM_VERSION_COLUMN));
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_d",
                resultingVersion + "_e", "acs", CLIENT_DEPLOYMENT_ITEM_TABLE,
                ITEM_OS_COLUMN));
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_e",
                resultingVersion + "_f", "acs", CLIENT_DEPLOYMENT_ITEM_TABLE,
                LANGUAGE_COLUMN));

        upgradeSteps.add(
                new AddTableUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion,
                        "acs", CLIENT_DEPLOYMENT_CHANNEL_TABLE, Arrays.asList(
                        new ColumnDefinition(LANGUAGE_COLUMN, DataType.text()),
                        new ColumnDefinition(TITLE_COLUMN, DataType.text()),
                        new ColumnDefinition(DESCRIPTION_COLUMN, DataType.text())
                ), Collections.singletonList(LANGUAGE_COLUMN))

        );

        return upgradeSteps;
    }

    /**
     * Create the update step to populate the channel table.
     *
     * @param startingVersion  the version required for the input SessionFactory in order to proceed with the upgrade step's
     *                         upgrade method.
     * @param resultingVersion the version of the SessionFactory after the upgrade step's upgrade method is successfully
     *                         called.
     * @return A WebDeploymentChannelUpgradeStep.
     */
    public static UpgradeStep createPopulateChannelUpgradeStep(SessionFactory sessionFactory,
                                                               String startingVersion, String resultingVersion) {
        // The English channel uses the same text for both title and description.
        return (new WebDeploymentChannelUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                ENGLISH, CHANNEL_TITLE_AND_DESC_ENGLISH, CHANNEL_TITLE_AND_DESC_ENGLISH));
    }

    /**
     * Create the update step to create the minimum system version column.
     *
     * @param startingVersion  the version required for the input SessionFactory in order to proceed with the upgrade step's
     *                         upgrade method.
     * @param resultingVersion the version of the SessionFactory after the upgrade step's upgrade method is successfully
     *                         called.
     */
    public static UpgradeStep createMinimumSystemVersion(SessionFactory sessionFactory, String startingVersion,
                                                         String resultingVersion) {
        // Rows written before this column existed read back null, and createItemFromRow then
        // leaves the minimum system version unset.
        return (new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", CLIENT_DEPLOYMENT_ITEM_TABLE,
                new ColumnDefinition(ITEM_MIN_SYSTEM_VERSION_COLUMN, DataType.text())));
    }

    /**
     * Create the update step to change the OS names.
     *
     * @param startingVersion  the version required for the input SessionFactory in order to proceed with the upgrade step's
     *                         upgrade method.
     * @param resultingVersion the version of the SessionFactory after the upgrade step's upgrade method is successfully
     *                         called.
     */
    public static UpgradeStep updateOSUpgradeStep(SessionFactory sessionFactory, String startingVersion,
                                                  String resultingVersion) {
        return new SparkleOsUpgradeStep(sessionFactory, startingVersion, resultingVersion);
    }

    /**
     * Create the update step to add the custom download url boolean field
     * @param sessionFactory session factory
     * @param startingVersion required starting version
     * @param resultingVersion resulting version
     * @return the column definition update step
     */
    public static UpgradeStep createIsCustomDownloadUrl(SessionFactory sessionFactory,
                                                        String startingVersion, String resultingVersion) {
        // Rows written before this column existed read back as false through getBool.
        return new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", CLIENT_DEPLOYMENT_ITEM_TABLE,
                new ColumnDefinition(IS_CUSTOM_DOWNLOAD_URL_COLUMN, DataType.cboolean()));
    }

    /**
     * Create the update step to add INSTALLER_ARGUMENTS column.
     *
     * @param startingVersion  the version required for the input SessionFactory in order to proceed with the upgrade step's
     *                         upgrade method.
     * @param resultingVersion the version of the SessionFactory after the upgrade step's upgrade method is successfully
     *                         called.
     */
    public static UpgradeStep createInstallerArguments(SessionFactory sessionFactory,
                                                       String startingVersion, String resultingVersion) {
        // Existing rows read back null here, and the Windows check in createItemFromRow then skips
        // the arguments.
        return new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", CLIENT_DEPLOYMENT_ITEM_TABLE,
                new ColumnDefinition(INSTALLER_ARGUMENTS, DataType.text()));
    }

    /**
     * Get the appcast item for the specified parameters.
     *
     * @param language Client language.
     * @param client   Client type.
     * @param os       Client's OS.
     * @param version  Client's version.
     * @return Appcast item.
     */
    public Item getItem(String language, AppcastType client, String os, String version) throws CEException {
        Statement query = select().from("acs", CLIENT_DEPLOYMENT_ITEM_TABLE)
                .where(eq(LANGUAGE_COLUMN, language))
                .and(eq(CLIENT_NAME_COLUMN, client.toString()))
                .and(eq(ITEM_VERSION_COLUMN, version))
                .and(eq(ITEM_OS_COLUMN, SparkleOS.fromString(os).name()));

        try {
            // The query gives the full primary key, so at most one row can match. No match returns
            // null rather than throwing.
            Row row = executeBase(query).one();

            if (row == null) {
                return null;
            }

            return createItemFromRow(row, true, true);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read appcast item.", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to read appcast item.", e);
        }
    }

    /**
     * Find all the items for one client.
     *
     * @param client client type.
     * @return list of all installer items
     */
    public List<Item> findAllItems(AppcastType client, boolean withDownloadCount) throws CEException {
        try {
            List<Item> result = new ArrayList<>();
            Statement query = select().all().from("acs", CLIENT_DEPLOYMENT_ITEM_TABLE)
                    .where(eq(LANGUAGE_COLUMN, ENGLISH))
                    .and(eq(CLIENT_NAME_COLUMN, client.toString()));
            for (Row r : executeBase(query)) {
                result.add(createItemFromRow(r, withDownloadCount, true));
            }

            return result;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read appcast item data from the database.", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_APPCAST_DATA, e);
        }
    }

    /**
     * Create and append the elements to their respective parent element.
     *
     * @param client         Client type.
     * @param language       Client language.
     * @param isServerToServer This flag indicates whether the request is from the client or from server to server.
     * @return a com.jaltatia.acs.webdeployment.data.Rss object representing the appcast document.
     * @throws CEException if an error occurs.
     */
    public Rss getAppcastData(AppcastType client, String language, boolean isServerToServer) throws CEException {
        Rss rss = null;
        List<Item> items = new ArrayList<>();
        try {
            Statement query = select().all().from("acs", CLIENT_DEPLOYMENT_ITEM_TABLE)
                    .where(eq(LANGUAGE_COLUMN, language))
                    .and(eq(CLIENT_NAME_COLUMN, client.toString()));
            List<VersionItem> list = new ArrayList<>();
            for (Row r : executeBase(query)) {

                Item item;
                if (isServerToServer) {
                    item = createItemFromRow(r, true, true);
                } else {
                    item = createItemFromRow(r, true, false);
                }
                list.add(new VersionItem(item));
            }
            // The items are ordered by the reverse of VersionItem's natural order.
            Collections.sort(list, Collections.reverseOrder());

            list.forEach(item -> items.add(item.getItem()));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read appcast item data from the database.", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_APPCAST_DATA, e);
        }

        // get appcast channel data.
        try {
            Statement query = select().all().from("acs", CLIENT_DEPLOYMENT_CHANNEL_TABLE)
                    .where(eq(LANGUAGE_COLUMN, language));
            Row pRow = executeBase(query).one();
            // With no channel row for the language the result is null, even when items were found.
            if (pRow != null) {
                Channel channel = factory.createChannel();
                channel.setTitle(pRow.getString(TITLE_COLUMN));
                channel.setDescription(pRow.getString(DESCRIPTION_COLUMN));
                channel.setLanguage(pRow.getString(LANGUAGE_COLUMN));
                channel.getItem().addAll(items);
                rss = factory.createRss();
                // The appcast is emitted as an RSS 2.0 document.
                rss.setVersion("2.0");
                rss.setChannel(channel);
            }

            return rss;
        } catch (CommonDataStoreException e) {
            LOGGER.error("Failed to read appcast channel data from the database", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_APPCAST_DATA, e);
        }
    }

    /**
     * @param client         Client type
     * @param language       Appcast language.
     * @return a list of ManagedItem.
     * @throws CEException if an error occurs.
     */
    public List<ManagedItem> getManagedItemData(AppcastType client, String language) throws CEException {
        List<ManagedItem> managedItemList = new ArrayList<>();
        Map<String,Boolean> isCustomDownloadUrlMap = new HashMap<>();
        try {
            Statement query = select().all().from("acs", CLIENT_DEPLOYMENT_ITEM_TABLE)
                    .where(eq(LANGUAGE_COLUMN, language))
                    .and(eq(CLIENT_NAME_COLUMN, client.toString()));
                    
            List<VersionItem> list = new ArrayList<>();
            for (Row r : executeBase(query)) {
               Item item = createItemFromRow(r, true, true);
               /* The combination of OS and version identifies the item; it maps to the item's custom download URL flag */
               String key = item.getEnclosure().getOs() + item.getEnclosure().getVersion();
               // With the DataStax driver, getBool returns false for a null column, so rows
               // written before the column existed read as false.
               isCustomDownloadUrlMap.put(key,r.getBool(IS_CUSTOM_DOWNLOAD_URL_COLUMN));
               list.add(new VersionItem(item));
            }
            Collections.sort(list, Collections.reverseOrder());

            for ( VersionItem versionItem:list) {
                /* The combination of OS and version identifies the item; it maps to the item's custom download URL flag */
                String key = versionItem.getItem().getEnclosure().getOs() + versionItem.getItem().getEnclosure().getVersion();
                // The ManagedItem's type is the requested client, not a value read from the row.
                ManagedItem managedItem = new ManagedItem(versionItem.getItem(),client.toString());
                managedItem.setCustomDownloadUrl(isCustomDownloadUrlMap.get(key));
                managedItemList.add(managedItem);
            }
            return managedItemList;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read appcast item data from the database.", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_APPCAST_DATA, e);
        }
    }

    /**
     * Convert CQL Row entry into one Appcast Item entity.
     *
     * @param row                   A CQL Row entity.
     * @param populateDownloadCount flag to show if populate download count on the item.
     * @return An Item entity.
     */
    private Item createItemFromRow(Row row, boolean populateDownloadCount, boolean isServerToServer) {
        Item item = factory.createItem();
        item.setTitle(row.getString(ClientDeploymentDAOImpl.TITLE_COLUMN));
        item.setDescription(row.getString(ClientDeploymentDAOImpl.DESCRIPTION_COLUMN));
        item.setPubDate(row.getString(ClientDeploymentDAOImpl.ITEM_PUBDATE_COLUMN));
        String minSystemVersion = row.getString(ClientDeploymentDAOImpl.ITEM_MIN_SYSTEM_VERSION_COLUMN);
        // Null or empty values are left unset, so the item carries no minimum system version.
        if (!CommonUtils.isStringNullOrEmpty(minSystemVersion)) {
            item.setMinimumSystemVersion(minSystemVersion);
        }

        Enclosure enclosure = factory.createEnclosure();
        enclosure.setType(row.getString(ClientDeploymentDAOImpl.ITEM_TYPE_COLUMN));
        String os = row.getString(ClientDeploymentDAOImpl.ITEM_OS_COLUMN);
        // The stored OS is the SparkleOS constant name written by addItemForClient. A null OS
        // column throws NullPointerException here, and a value that is not a constant name makes
        // valueOf below throw IllegalArgumentException.
        if (os.equals(MAC_OS)) {
            item.setVersion(row.getString(ClientDeploymentDAOImpl.ITEM_VERSION_COLUMN));
            item.setShortVersionString(getShortVersionString(row.getString(ClientDeploymentDAOImpl.ITEM_VERSION_COLUMN)));

            // Server-to-server callers get the enum's toString as is; client callers get it
            // lowercased. This choice only exists for MAC_OS items, because the other branch
            // always lowercases.
            if(isServerToServer){
                enclosure.setOs(SparkleOS.valueOf(row.getString(ClientDeploymentDAOImpl.ITEM_OS_COLUMN)).toString());
            }else {
                enclosure.setOs(SparkleOS.valueOf(row.getString(ClientDeploymentDAOImpl.ITEM_OS_COLUMN)).toString()
                        .toLowerCase());
            }
            // A signature prefixed with an algorithm label is DSA or EdDSA accordingly; one without a label is DSA
            String signature = row.getString(ClientDeploymentDAOImpl.ITEM_SIGNATURE_COLUMN);
            if(StringUtils.startsWith(signature, SignatureAlgorithm.DSA.getLabel())){
                // The stored value is the label followed by the signature, as setSignature writes
                // it. This branch drops the first four characters, the EdDSA branch below drops
                // three, and the Enclosure gets the remainder. The DSA label is tested first.
                enclosure.setDsaSignature(signature.substring(4));
            }else if(StringUtils.startsWith(signature, SignatureAlgorithm.EDDSA.getLabel())){
                enclosure.setEdSignature(signature.substring(3));
            }else{
                enclosure.setDsaSignature(signature);
            }
        } else {
            // Non-MAC_OS items always get a lowercased OS and the raw signature, whatever
            // isServerToServer is.
            enclosure.setOs(SparkleOS.valueOf(row.getString(ClientDeploymentDAOImpl.ITEM_OS_COLUMN))
                    .toString().toLowerCase());
            enclosure.setDsaSignature(row.getString(ClientDeploymentDAOImpl.ITEM_SIGNATURE_COLUMN));
        }
        enclosure.setLength(row.getString(ClientDeploymentDAOImpl.ITEM_LENGTH_COLUMN));
        enclosure.setVersion(row.getString(ClientDeploymentDAOImpl.ITEM_VERSION_COLUMN));

        String url = row.getString(ClientDeploymentDAOImpl.ITEM_URL_COLUMN);
        enclosure.setUrl(url);
        // Adds the Installer Arguments field to the installer arguments variable only if it is not Null and the OS is Windows
        if (enclosure.getOs().equalsIgnoreCase(WINDOWS_OS) && !CommonUtils.isStringNullOrEmpty(row.getString(INSTALLER_ARGUMENTS))) {
            enclosure.setInstallerArguments(row.getString(INSTALLER_ARGUMENTS));
        }

        // Counts are looked up only when requested and a URL exists. A malformed URL throws
        // WebApplicationException out of this method, because only CommonDataStoreException is
        // caught here.
        if (populateDownloadCount && StringUtils.isNotEmpty(url)) {
            try {
                String fileName = getFileNameFromUrl(url);

                // The false flag counts plain downloads and true counts update downloads.
                long downloadCount = this.webDeploymentDatastore.getDownloadsCountForFile(fileName, false);
                long updateCount = this.webDeploymentDatastore.getDownloadsCountForFile(fileName, true);

                item.setDownloadCount(downloadCount);
                item.setDownloadUpdateCount(updateCount);
            } catch (CommonDataStoreException e) {
                // A failed count lookup is only logged, and the item is still returned without
                // counts.
                LOGGER.logBuilderError("Unable to get download count for file ", url, ", error:", e);
            }
        }

        item.setEnclosure(enclosure);
        return item;
    }

    /**
     * Get the file name from URL.
     *
     * @param url URL to download file.
     * @return file name
     */
    public static String getFileNameFromUrl(String url) {
        // A null URL yields an empty file name instead of an error.
        if (url == null) {
            return "";
        }

        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            throw new WebApplicationException("Unable to parse URL for webdeployment", e);
        }

        // The file name is the last path segment, so the query string and host are ignored.
        // Example: path "/a/b/setup.exe" gives "setup.exe". Trailing empty segments are dropped by
        // split, so "/a/b/" gives "b".
        String[] split = u.getPath().split("/");
        return split[split.length - 1];
    }

    public void saveAppcastData(List<ManagedItem> items) throws CEException {
        // This overload always saves under English.
        this.saveAppcastData(items, ENGLISH);
    }

    /**
     * Saving appcast items in the Cassandra database.
     *
     * @param items the list of appcast items for a specified language/client.
     *              It must contain the appcast items for a single client.
     * @throws CEException is an error occurs.
     */
    public void saveAppcastData(Set<Item> items, AppcastType type) throws CEException {
        this.saveAppcastData(
                items.stream().map(i -> new ManagedItem(i, type.toString())).collect(Collectors.toList()));
    }

    /**
     * Saving appcast items in the Cassandra database.
     *
     * @param items       the list of appcast items for a specified language/client.
     *                   It must contain the appcast items for a single client.
     * @param language   language value
     * @throws CEException is an error occurs.
     */
    private void saveAppcastData(List<ManagedItem> items, String language) throws CEException {

        // A null or empty list is not an error; it is logged and nothing is written.
        if (CommonUtils.isCollectionNullOrEmpty(items)) {
            LOGGER.logBuilderInfo("Nothing to save for language ", language, ". Items are null or empty.");
            return;
        }

        try {
            // Each item is written by its own statement. A datastore failure stops the loop, and
            // items saved before it stay saved.
            for (ManagedItem item : items) {
                LOGGER.logBuilderInfo("Saving installer item: ", item.getItem().getTitle(),
                        ", OS: ", item.getItem().getEnclosure().getOs(),
                        ", version:", item.getItem().getEnclosure().getVersion());
                addItemForClient(item, language);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,"Error executing statement to save appcast data: ", e,
                    ". ", (e.getCause() == null ? "" : e.getCause()),".");

            throw new CEException(Error_CE.Error_CE_9001 , LOG_ERRMSG_SAVE_APPCAST_DATA + e.getMessage(), e);
        }
    }

    /**
     * Persist an appcast item in the cassandra database for a single client.
     *
     * @param item     Appcast item.
     * @param language Appcast language.
     * @throws CommonDataStoreException in case of Cassandra datastore errors.
     */
    private void addItemForClient(ManagedItem item, String language) throws CommonDataStoreException {
        try {
            // The stored signature may carry an algorithm label prefix, which createItemFromRow
            // removes again on read.
            String signature = setSignature(item);
            // The client column stores the AppcastType's toString form, matching the form the
            // reads filter on.
            AppcastType type = AppcastType.fromString(item.getType());


            // A Cassandra insert is an upsert: saving an item with the same client, language,
            // version and OS overwrites the existing row.
            Insert insert = QueryBuilder.insertInto("acs",
                    CLIENT_DEPLOYMENT_ITEM_TABLE)
                    .values(new String[]{CLIENT_NAME_COLUMN, LANGUAGE_COLUMN, TITLE_COLUMN, DESCRIPTION_COLUMN,
                                    ITEM_PUBDATE_COLUMN, ITEM_URL_COLUMN, ITEM_LENGTH_COLUMN,
                                    ITEM_SIGNATURE_COLUMN, ITEM_TYPE_COLUMN, ITEM_OS_COLUMN, ITEM_VERSION_COLUMN,
                                    ITEM_MIN_SYSTEM_VERSION_COLUMN, IS_CUSTOM_DOWNLOAD_URL_COLUMN, INSTALLER_ARGUMENTS },
                            new Object[]{type.toString(), language.toLowerCase(), item.getItem().getTitle(),
                                    item.getItem().getDescription(), item.getItem().getPubDate(),
                                    item.getItem().getEnclosure().getUrl(), item.getItem().getEnclosure().getLength(),
                                    signature,
                                    item.getItem().getEnclosure().getType(),
                                    SparkleOS.fromString(item.getItem().getEnclosure().getOs()).name(),
                                    item.getItem().getEnclosure().getVersion(), item.getItem().getMinimumSystemVersion(),
                                    item.isCustomDownloadUrl(), item.getItem().getEnclosure().getInstallerArguments() });

            LOGGER.logBuilderFinest("Insert Query : in Save : ", insert);
            executeBase(insert);
        } catch (IllegalArgumentException e) {
            LOGGER.logBuilderError("Client type is not valid ", item.getType(),
                    ". Will not save appcast data for this client into the DB. Supported clients are: ",
                    "Jaltatia Communicator", ".", e);
        }
    }

    /**
     * Delete one Appcast Item for the specified client, language, os, and version.
     *
     * @param language the language value.
     * @param client   the client value (ex. Jaltatia Communicator).
     * @param version the version value.
     * @param os      the OS value (ex. Windows, OsX).
     * @throws CEException in case of Cassandra datastore errors.
     */
    public void deleteAppcastData(String language, AppcastType client, String version, String os)
            throws CEException {
        // All four primary key columns are given, so exactly one row is removed. Deleting a
        // missing row is not an error in Cassandra.
        Statement delete = QueryBuilder.delete().all().from("acs",
                CLIENT_DEPLOYMENT_ITEM_TABLE)
                .where(eq(CLIENT_NAME_COLUMN, client.toString()))
                .and(eq(LANGUAGE_COLUMN, language))
                .and(eq(ITEM_VERSION_COLUMN, version))
                .and(eq(ITEM_OS_COLUMN, SparkleOS.fromString(os).name()));

        try {
            executeBase(delete);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001 , "Error while execute statement: " + delete, e);
        }
    }

    /**
     * Builds a new ManagedItem with the same type and a copied Item. The custom download URL flag
     * is not carried over.
     */
    public static ManagedItem copyItem(ManagedItem item) {
        ManagedItem result = new ManagedItem();
        result.setType(item.getType());
        result.setItem(copyItem(item.getItem()));
        return result;
    }

    /**
     * Only the fields set below are copied. The EdDSA signature, minimum system version, short
     * version, version and download counts stay unset in the copy.
     */
    public static Item copyItem(Item item) {
        Item result = new Item();
        result.setDescription(item.getDescription());
        result.setPubDate(item.getPubDate());
        result.setTitle(item.getTitle());

        Enclosure enclosure = new Enclosure();
        Enclosure originalEnclosure = item.getEnclosure();
        enclosure.setOs(originalEnclosure.getOs());
        enclosure.setVersion(originalEnclosure.getVersion());
        enclosure.setUrl(originalEnclosure.getUrl());
        enclosure.setValue(originalEnclosure.getValue());
        enclosure.setLength(originalEnclosure.getLength());
        enclosure.setType(originalEnclosure.getType());
        enclosure.setDsaSignature(originalEnclosure.getDsaSignature());
        enclosure.setInstallerArguments(originalEnclosure.getInstallerArguments());
        result.setEnclosure(enclosure);

        return result;
    }

    public void deleteAppcastData(Item item, AppcastType type) throws CEException {
        // This always deletes from the English rows, using the OS and version stored in the item's
        // enclosure.
        deleteAppcastData(ENGLISH, type, item.getEnclosure().getVersion(), item.getEnclosure().getOs());
    }

    /**
     * Index 0 holds Mac and index 1 holds Windows. Each total is download plus update, for example
     * 10 downloads and 4 updates give 14.
     */
    public DownloadStatistic[] getDownloadStatistic() throws CommonDataStoreException {
        DownloadStatistic[] result = new DownloadStatistic[2];
        long macOs = webDeploymentDatastore.getDownloadCountByOs(SparkleOS.MAC_OS, false);
        long windows = webDeploymentDatastore.getDownloadCountByOs(SparkleOS.WINDOWS, false);

        long macOsUpdate = webDeploymentDatastore.getDownloadCountByOs(SparkleOS.MAC_OS, true);
        long windowsUpdate = webDeploymentDatastore.getDownloadCountByOs(SparkleOS.WINDOWS, true);

        result[0] = new DownloadStatistic("Mac", macOs, macOsUpdate, macOs + macOsUpdate);
        result[1] = new DownloadStatistic("Windows", windows, windowsUpdate, windows + windowsUpdate);

        return result;
    }

    /**
     * Immutable per-OS download figures as built by getDownloadStatistic.
     */
    public static class DownloadStatistic {
        private final String os;
        private final long download;
        private final long update;
        private final long total;

        public DownloadStatistic(String os, long download, long update, long total) {
            this.os = os;
            this.download = download;
            this.update = update;
            this.total = total;
        }

        public String getOs() {
            return os;
        }

        public long getDownload() {
            return download;
        }

        public long getUpdate() {
            return update;
        }

        public long getTotal() {
            return total;
        }
    }

    /**
     * Extracts the first three dot-separated parts of the version string. Passed in version strings that don't have
     * at least three parts return the same string.
     *
     * @param fullVersion This is the version string.
     */
    public String getShortVersionString(String fullVersion) {
        String[] versionParts = fullVersion.split("\\.");

        if (versionParts.length >= 3) {
            return versionParts[0] + "." + versionParts[1] + "." + versionParts[2];
        }
        return fullVersion;
    }

    /**
     * Builds the signature value to store for the item, based on the OS.
     *
     * @param item the appcast item
     */
    public String setSignature(ManagedItem item) {
        Enclosure enclosure = item.getItem().getEnclosure();
        String os = enclosure.getOs();

        // Only MAC OS signatures are stored with an algorithm label prefix
        if (os.equals(SparkleOS.MAC_OS.toString())) {
            String dsaSignature = enclosure.getDsaSignature();
            String edSignature = enclosure.getEdSignature();

            // An EdDSA signature takes precedence when both are present, so a MAC_OS item only
            // ever stores one of them. With neither set, the unprefixed DSA value (null or empty)
            // is returned.
            if (!CommonUtils.isStringNullOrEmpty(edSignature)) {
                return SignatureAlgorithm.EDDSA.getLabel() + edSignature;
            }

            if (!CommonUtils.isStringNullOrEmpty(dsaSignature)) {
                return SignatureAlgorithm.DSA.getLabel() + dsaSignature;
            }

        }
        return enclosure.getDsaSignature();
    }

}
