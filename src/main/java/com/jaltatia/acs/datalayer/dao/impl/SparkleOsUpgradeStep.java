/*
 * Upgrade step that rewrites the os value of the English Jaltatia Communicator rows in the
 * client_deployment_item table of the "acs" keyspace. runUpgrade reads those rows into Item
 * objects through getItems and createItem, and it maps "Mac", "Macintosh" and "Windows" to
 * SparkleOS values. Mac items are merged by version, so one item per version remains. The step
 * then deletes the partition and inserts every kept item again. Rollback only prints a message,
 * although canBeRolledBack reports true.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.enums.SparkleOS;
import com.jaltatia.acs.webdeployment.data.Enclosure;
import com.jaltatia.acs.webdeployment.data.Item;
import com.jaltatia.acs.webdeployment.data.ObjectFactory;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

class SparkleOsUpgradeStep extends UpgradeStep {

    /**
     * A single factory shared by all instances builds the Item and Enclosure objects.
     */
    private static final ObjectFactory factory = new ObjectFactory();

    /**
     * Used for every read, delete and insert in this step.
     */
    private final SessionFactory sessionFactory;

    SparkleOsUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
    }

    /**
     * Returns true even though runRollback restores nothing.
     */
    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    private List<Item> getItems() throws CommonDataStoreException {
        List<Item> items = new ArrayList<>();

        // Only the rows of the Jaltatia Communicator client with language "en" are read. Only this
        // partition is emptied and written again, so rows of other languages and clients stay as they are.
        Statement query = QueryBuilder.select().all().from("acs",
            "client_deployment_item").where(QueryBuilder.eq("client", AppcastType.JALTATIA_COMMUNICATOR_CLIENT.toString()))
            .and(QueryBuilder.eq("language", "en"));

        for (Row r : sessionFactory.execute(query)) {
            items.add(createItem(r));
        }

        return items;
    }

    /**
     * Copies each column into the item. The os value is kept raw so that runUpgrade can switch on
     * the old spelling.
     */
    private Item createItem(Row row) {
        Item item = factory.createItem();

        item.setTitle(row.getString("title"));
        item.setDescription(row.getString("description"));
        item.setPubDate(row.getString("pubdate"));
        item.setMinimumSystemVersion(row.getString("minimum_system_version"));

        Enclosure enclosure = factory.createEnclosure();
        enclosure.setType(row.getString("type"));
        enclosure.setOs(row.getString("os"));
        enclosure.setDsaSignature(row.getString("signature"));
        enclosure.setLength(row.getString("length"));
        enclosure.setVersion(row.getString("version"));
        enclosure.setUrl(row.getString("url"));
        item.setEnclosure(enclosure);

        return item;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Upgrading sparkle:os values.");

        List<Item> newitems = new ArrayList<>();
        try {
            List<Item> items = getItems();
            Map<String, Item> macOs = new HashMap<>();
            items.forEach(item -> {
                // The switch matches exact, case-sensitive strings. A null os would throw
                // NullPointerException here and end the upgrade.
                switch (item.getEnclosure().getOs()) {
                // For one version, a "Mac" item replaces any entry already in macOs, while a
                // "Macintosh" item is added only if none exists yet. For example, if version 2.1
                // has both a Mac row and a Macintosh row, the Mac row is kept whatever the read
                // order.
                case "Mac":
                    handleMacItem(item, macOs, printStream);
                    break;
                case "Macintosh":
                    handleMacintoshItem(item, macOs, printStream);
                    break;
                // Windows items are renamed and all kept, with no merging by version.
                case "Windows":
                    item.getEnclosure().setOs(SparkleOS.WINDOWS.toString());
                    newitems.add(item);
                    printStream.println("Item with obsolete Windows os found with version "
                        + item.getEnclosure().getVersion());
                    break;
                // Items with any other os are kept unchanged and are still rewritten.
                default:
                    printStream.println("Item with unexpected os found: " + item.getEnclosure().getOs());
                    newitems.add(item);
                    break;
                }
            });
            // Merged Mac items are added after all the others. Each item gets its own insert, so
            // this order does not change the stored result.
            newitems.addAll(macOs.values());
            // When no rows were read, nothing is deleted or written.
            if (!newitems.isEmpty()) {
                // Failures here are only printed and do not stop the upgrade. The delete that
                // follows throws on failure, which aborts the upgrade before any insert.
                clearExistingData(printStream);
                sessionFactory.execute(QueryBuilder.delete().from("acs",
                    "client_deployment_item").where(QueryBuilder.eq("client", AppcastType.JALTATIA_COMMUNICATOR_CLIENT.toString()))
                    .and(QueryBuilder.eq("language", "en")));
                // Items are inserted one by one. If an insert fails, the rows already written
                // stay, and the failure surfaces as UpgradeException.
                for (Item item : newitems) {
                    sessionFactory.execute(createStatementToInsertItem(item));
                }
            } else {
                printStream.println("client_deployment_item table does not contain any items. Nothing to update.");
            }
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Failed to update sparkle:os values: " + e.getMessage(), e);
        }
    }

    /**
     * Deletes the same partition that getItems reads. On failure, it prints the full stack trace
     * and returns without throwing.
     */
    private void clearExistingData(PrintStream printStream) {
        try {
            sessionFactory.execute(QueryBuilder.delete().from("acs",
                "client_deployment_item").where(QueryBuilder.eq("client", AppcastType.JALTATIA_COMMUNICATOR_CLIENT.toString()))
                .and(QueryBuilder.eq("language", "en")));
        } catch (CommonDataStoreException e) {
            printStream.println("Exception while deleting all audit preemption statistics..."
                + ExceptionUtils.getFullStackTrace(e));
        }
    }

    /**
     * put replaces any earlier item with the same version, so among several Mac rows for one
     * version the last one read wins.
     */
    private void handleMacItem(Item item, Map<String, Item> macOs, PrintStream printStream) {
        item.getEnclosure().setOs(SparkleOS.MAC_OS.toString());
        macOs.put(item.getEnclosure().getVersion(), item);
        printStream.println("Item with obsolete Mac os found with version " + item.getEnclosure().getVersion());
    }

    /**
     * putIfAbsent keeps an item already stored for this version, so a Macintosh row never replaces
     * a Mac row.
     */
    private void handleMacintoshItem(Item item, Map<String, Item> macOs, PrintStream printStream) {
        item.getEnclosure().setOs(SparkleOS.MAC_OS.toString());
        macOs.putIfAbsent(item.getEnclosure().getVersion(), item);
        printStream.println("Item with obsolete Macintosh os found with version " + item.getEnclosure().getVersion());
    }

    /**
     * Every rewritten row gets the Jaltatia Communicator client and language "en", the partition
     * its source row was read from. The os column is written as the constant name resolved from
     * the os string.
     */
    private Insert createStatementToInsertItem(Item item) {
        // The name and value arrays are matched by position, so their orders must stay aligned.
        return QueryBuilder
            .insertInto("acs", "client_deployment_item")
            .values(
                new String[] { "client",
                               "language",
                               "title",
                               "description",
                               "pubdate",
                               "url",
                               "length",
                               "signature",
                               "type",
                               "os",
                               "version",
                               "minimum_system_version" },
                new String[] { AppcastType.JALTATIA_COMMUNICATOR_CLIENT.toString(),
                               "en",
                               item.getTitle(),
                               item.getDescription(),
                               item.getPubDate(),
                               item.getEnclosure().getUrl(),
                               item.getEnclosure().getLength(),
                               item.getEnclosure().getDsaSignature(),
                               item.getEnclosure().getType(),
                               SparkleOS.fromString(item.getEnclosure().getOs()).name(),
                               item.getEnclosure().getVersion(),
                               item.getMinimumSystemVersion() });
    }

    /**
     * Nothing is restored: the deleted rows and the old os spellings stay rewritten.
     */
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Rolling back sparkle os changes.");
        printStream.println("  - Nothing to do.");
    }
}
