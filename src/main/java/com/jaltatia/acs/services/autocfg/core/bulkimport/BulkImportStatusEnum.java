package com.jaltatia.acs.services.autocfg.core.bulkimport;

/**
 * Defines progress status of the bulk import operation
 * @see BulkImportStatusData
 *
 */
enum BulkImportStatusEnum {
    /**
     * UNKNOWN means no import has started since creation or the last reset.
     */
    UNKNOWN,
    IN_PROGRESS,
    COMPLETED,
    FAILED;
}
