package com.jaltatia.cas.stores.cassandra;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;

/**
 * Provides an iterator that processes rows from a column family.
 * <p/>
 */
public final class EntireTableColumnFamilyRowIterator extends AbstractBinaryProtocolRowIterator {
    /**
     * Constructor.
     * @param prepareStmt Statement to use to retrieve the rows.
     * @param orderByIdentifier identifier to use for ordering.
     * @param rowLimit number of rows to retrieve at a time.
     * @throws CommonDataStoreException on error.
     */
    public EntireTableColumnFamilyRowIterator(AbstractCassandraDataStoreBase dataStore, CassandraPreparedStatement prepareStmt, String orderByIdentifier, int rowLimit, boolean reverseOrder)
            throws CommonDataStoreException {
        super(dataStore, prepareStmt, null, orderByIdentifier, rowLimit, reverseOrder);
        // The first page is fetched eagerly so that hasNext has a result size to compare against
        // rowLimit. No row key is passed to the base class.
        retrieveRows(getStartIndex()); //better perform this query upfront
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
        // A short page means the table is exhausted. A full page may be followed by more rows, so
        // query again from the recorded boundary. When the final page holds exactly rowLimit rows,
        // one extra empty query is made.
        if (getResultSize() < getRowLimit()) {
            return false; // not enough rows -> this must be last data block
        }

        return retrieveRows(getStartIndex());
    }

    @Override
    public Row next() {
        // Throws IndexOutOfBoundsException on an empty list; call hasNext first.
        Row row = getRowList().get(0);
        getRowList().remove(0);

        // This triggers only when a single row remains, so the boundary is always the page's final
        // row, recorded before that row is returned.
        if (getRowList().size() == 1) {
            setStartIndex(getRowList().get(0).getString(getOrderByIdentifier()));
        }

        return row;
    }

    /**
     * Retrieves the next set of rows.
     * @return true if there are more rows; else false.
     * @throws CommonDataStoreException if no row list.
     */
    boolean retrieveRows(String boundaryValue) throws CommonDataStoreException {
        // Replaces the row list rather than appending to it.
        ResultSet resultSet = getDataStore().executeBase(getPreparedStatement(), boundaryValue);
        setRowList(resultSet.all());
        setResultSize(getRowList().size());
        return !getRowList().isEmpty();
    }
}
