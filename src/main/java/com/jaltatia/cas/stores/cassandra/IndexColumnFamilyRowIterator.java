package com.jaltatia.cas.stores.cassandra;

import com.datastax.driver.core.Row;

import java.util.List;

/**
 * Provides an iterator that processes rows from a column family.
 * <p/>
 */
public final class IndexColumnFamilyRowIterator extends AbstractBinaryProtocolRowIterator {

    /**
     * Constructor.
     * @param prepareStmt Statement to use to retrieve the rows.
     * @param rowKey key for the row.
     * @param orderByIdentifier identifier to use for ordering.
     * @param rowLimit number of rows to retrieve at a time.
     * @throws CommonDataStoreException on error.
     */
    public IndexColumnFamilyRowIterator(AbstractCassandraDataStoreBase dataStore, CassandraPreparedStatement prepareStmt, String rowKey, String orderByIdentifier, int rowLimit, boolean reverseOrder)
            throws CommonDataStoreException {
        super(dataStore, prepareStmt, rowKey, orderByIdentifier, rowLimit, reverseOrder);
        // The first page starts at the base class's start index.
        retrieveRows(getRowKey(), getStartIndex()); //better perform this query upfront
    }

    /**
     * Constructor.
     * @param prepareStmt Statement to use to retrieve the rows.
     * @param rowKey key for the row.
     * @param orderByIdentifier identifier to use for ordering.
     * @param rowLimit number of rows to retrieve at a time.
     * @param startValue where/when to start reading data
     * @throws CommonDataStoreException on error.
     */
    public IndexColumnFamilyRowIterator(AbstractCassandraDataStoreBase dataStore, CassandraPreparedStatement prepareStmt, String rowKey, String orderByIdentifier, int rowLimit, boolean reverseOrder, String startValue)
            throws CommonDataStoreException {
        super(dataStore, prepareStmt, rowKey, orderByIdentifier, rowLimit, reverseOrder);
        // startValue is used for this first query only and is not stored. Later pages start from
        // the boundary that next() records.
        retrieveRows(getRowKey(), startValue); //better perform this query upfront
    }

    /**
     * Determines if there is a next row or it needs to retrieves the next set of rows.
     * @return true if there is a next row; otherwise false
     * @throws CommonDataStoreException is retrieving next set of rows resulted in an exception.
     */
    @Override
    public boolean hasNext() throws CommonDataStoreException {
        if (!getRowList().isEmpty()) {
            return true;
        }
        // A page shorter than rowLimit is the last one. A full page triggers another query, which
        // may come back empty.
        if (getResultSize() < getRowLimit()) {
            return false; // not enough rows -> this must be last data block
        }

        return retrieveRows(getRowKey(), getStartIndex());
    }

    @Override
    public Row next() {
        // Throws IndexOutOfBoundsException on an empty list; call hasNext first.
        Row row = getRowList().get(0);
        getRowList().remove(0);

        // Only fires when a single row is left, so the next query's boundary is the final row of
        // this page.
        if (getRowList().size() == 1) {
            setStartIndex(getRowList().get(0).getString(getOrderByIdentifier()));
        }

        return row;
    }

    /**
     * Retrieves the next set of rows.
     * @param rowKey key to use when retrieving the next set of rows; if null, only the boundary value is bound
     * @param boundaryValue value to use when retrieving the next set of rows
     * @return true if there are more rows; else false.
     * @throws CommonDataStoreException if no row list or on any other error.
     */
    boolean retrieveRows(String rowKey, String boundaryValue) throws CommonDataStoreException {
        List<Row> rows;
        // A null key binds only the boundary, for statements with one placeholder. Otherwise
        // values bind positionally, key first and boundary second.
        if (rowKey == null) {
            rows = getDataStore().executeBase(getPreparedStatement(), boundaryValue).all();
        } else {
            rows = getDataStore().executeBase(getPreparedStatement(), rowKey, boundaryValue).all();
        }
        setRowList(rows);
        // The page size is kept for hasNext's short-page test.
        setResultSize(getRowList().size());
        return !getRowList().isEmpty();
    }
}
