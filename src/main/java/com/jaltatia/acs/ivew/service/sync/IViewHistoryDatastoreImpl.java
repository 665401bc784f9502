/*
 * Keeps the last synchronized iView users in the Cassandra table acs.iview_user_history, one row
 * per member id and user id, with the user's XML text in user_data and its e-mail beside it. The
 * constructor prepares four statements once, and each read, save and delete runs one of them
 * through executeBase with the values bound in column order. Reads parse user_data back into
 * UpsUserType, and getAllUsers also rewrites each user into the element names of a user
 * description before unmarshalling it as UserType. createInitialUpgradeSteps creates the keyspace
 * and then the table that these statements need.
 */
package com.jaltatia.acs.ivew.service.sync;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.delete;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;

import com.jaltatia.acs.ivew.service.IViewXml;
import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.calmelio.icm.xmlapi.sd.bindings.UserType;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The iView 9.0 users as last synchronized, in acs.iview_user_history: one row per organization
 * (member) id and user id, holding the user's e-mail and the user as the iView server sent it.
 */
public class IViewHistoryDatastoreImpl extends AbstractCassandraDataStoreBase implements IViewHistoryDatastore {

    private static final Logger LOGGER = LoggerManager.getLogger(IViewHistoryDatastoreImpl.class.getName());

    /**
     * createInitialUpgradeSteps creates exactly this keyspace and table, so the statements and the
     * schema must change together.
     */
    static final String KEY_SPACE = "acs";
    static final String TABLE = "iview_user_history";
    private static final String MEMBER_ID = "member_id";
    private static final String USER_ID = "user_id";
    private static final String EMAIL = "email";
    private static final String USER_DATA = "user_data";
    private static final String USER_ELEMENT = "User";

    private final CassandraPreparedStatement selectUser;
    private final CassandraPreparedStatement selectAll;
    private final CassandraPreparedStatement insertUser;
    private final CassandraPreparedStatement deleteUser;

    /**
     * Each bind marker is filled by position, so every executeBase call must pass its values in
     * the column order written here.
     */
    public IViewHistoryDatastoreImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        // Both key columns are bound, so this select addresses a single row.
        selectUser = new CassandraPreparedStatement(sessionFactory, select(USER_DATA).from(KEY_SPACE, TABLE)
                .where(eq(MEMBER_ID, bindMarker())).and(eq(USER_ID, bindMarker())));
        // There is no where clause, so this reads the whole table; getAllUpsUsers gives an empty
        // list for an empty table.
        selectAll = new CassandraPreparedStatement(sessionFactory, select(USER_DATA).from(KEY_SPACE, TABLE));
        // Binds member_id, user_id, email and user_data in that order; a Cassandra insert on an
        // existing key overwrites that row, which makes saveUser a replace.
        insertUser = new CassandraPreparedStatement(sessionFactory, insertInto(KEY_SPACE, TABLE)
                .value(MEMBER_ID, bindMarker()).value(USER_ID, bindMarker()).value(EMAIL, bindMarker())
                .value(USER_DATA, bindMarker()));
        deleteUser = new CassandraPreparedStatement(sessionFactory, delete().from(KEY_SPACE, TABLE)
                .where(eq(MEMBER_ID, bindMarker())).and(eq(USER_ID, bindMarker())));
    }

    @Override
    public UpsUserType searchUserById(String memberId, String userId) throws CommonDataStoreException {
        // A null row means no stored user has this member id and user id, and it becomes the null
        // result.
        Row row = executeBase(selectUser, memberId, userId).one();
        return row == null ? null : IViewXml.fromText(row.getString(USER_DATA), UpsUserType.class);
    }

    /**
     * Every stored user, in the form the iView server describes its users.
     */
    @Override
    public List<UserType> getAllUsers() throws CommonDataStoreException {
        List<UserType> users = new ArrayList<>();
        for (UpsUserType user : getAllUpsUsers()) {
            users.add(IViewXml.unmarshal(toDescription(user), UserType.class));
        }
        return users;
    }

    /**
     * Every stored user as kept.
     */
    public List<UpsUserType> getAllUpsUsers() throws CommonDataStoreException {
        List<UpsUserType> users = new ArrayList<>();
        for (Row row : executeBase(selectAll)) {
            users.add(IViewXml.fromText(row.getString(USER_DATA), UpsUserType.class));
        }
        return users;
    }

    /**
     * Stores the user, replacing what was kept for its member id and user id.
     */
    public void saveUser(UpsUserType user) throws CommonDataStoreException {
        LOGGER.logBuilderFinest("Storing iView user ", user.getUserId(), " of member ", user.getMemberId());
        // The e-mail goes both into its own column and into the XML text, which is serialized
        // under the root element User.
        executeBase(insertUser, user.getMemberId(), user.getUserId(), user.getEMail(),
                IViewXml.toText(user, USER_ELEMENT));
    }

    public void deleteUser(String memberId, String userId) throws CommonDataStoreException {
        executeBase(deleteUser, memberId, userId);
    }

    /**
     * The user with the element names of a user description: EntityID, EMailAddress, TimeZone
     * and virtual rooms with EntityID, Name and Number.
     */
    private static Element toDescription(UpsUserType user) {
        // The kept form is turned into a DOM element only to read its VirtualRoom children and to
        // use its owner document to create the new elements.
        Element kept = IViewXml.toElement(user, USER_ELEMENT);
        Element description = kept.getOwnerDocument().createElement(USER_ELEMENT);
        // Fields are copied under description names; for example, the user id becomes EntityID and
        // the time-zone id becomes TimeZone.
        IViewXml.append(description, "EntityID", user.getUserId());
        IViewXml.append(description, "FirstName", user.getFirstName());
        IViewXml.append(description, "LastName", user.getLastName());
        IViewXml.append(description, "EMailAddress", user.getEMail());
        IViewXml.append(description, "LoginID", user.getLoginID());
        IViewXml.append(description, "TelephoneOffice", user.getTelephoneOffice());
        IViewXml.append(description, "TelephoneMobile", user.getTelephoneMobile());
        IViewXml.append(description, "TimeZone", user.getTimeZoneId());
        // Each kept VirtualRoom becomes a described VirtualRoom in which VirtualRoomId is renamed
        // EntityID, while Name and Number keep their names.
        for (Element room : IViewXml.children(kept, "VirtualRoom")) {
            Element described = IViewXml.append(description, "VirtualRoom", null);
            IViewXml.append(described, "EntityID", IViewXml.text(room, "VirtualRoomId"));
            IViewXml.append(described, "Name", IViewXml.text(room, "Name"));
            IViewXml.append(described, "Number", IViewXml.text(room, "Number"));
        }
        return description;
    }

    /**
     * There are two steps in a fixed order: the keyspace step moves from startingVersion to
     * resultingVersion plus "_a", and the table step moves from there to resultingVersion. For
     * example, "3" to "4" runs "3" to "4_a", then "4_a" to "4". The table needs its keyspace, so
     * the order must stay.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                KEY_SPACE));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion,
                KEY_SPACE, TABLE,
                Arrays.asList(new ColumnDefinition(MEMBER_ID, DataType.text()),
                        new ColumnDefinition(USER_ID, DataType.text()),
                        new ColumnDefinition(EMAIL, DataType.text()),
                        new ColumnDefinition(USER_DATA, DataType.text())),
                Arrays.asList(MEMBER_ID, USER_ID)));
        return upgradeSteps;
    }
}
