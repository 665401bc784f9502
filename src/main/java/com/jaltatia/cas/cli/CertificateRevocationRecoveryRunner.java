/*
 * Implements resetCertificateRevocationCheckToDefault, which ignores its arguments and resets
 * revocation checking through the injected CertificateRevocationStore. It first writes a
 * configuration with validation NONE and method ONLY_END_ENTITY. It then clears the server
 * revocation status table and finally the certificate revocation sync configuration table. A store
 * failure at any step skips the remaining steps and surfaces as a CommandFormatException wrapping
 * the cause; otherwise the exit code is 0.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.common.CertificateRevocationConfigMethod;
import com.jaltatia.cas.common.CertificateRevocationConfigValidation;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.PrintStream;

/**
 * Command for clearing the server revocation status and certificate revocation sync configuration tables.
 * Also sets the certificate revocation config to default values (validation NONE, method ONLY_END_ENTITY)
 */
public class CertificateRevocationRecoveryRunner implements CommandRunner {
    private static final Logger LOGGER = LoggerManager.getLogger(CertificateRevocationRecoveryRunner.class.getName());
    private CertificateRevocationStore certificateRevocationStore;
    private static final String CERTIFICATE_REVOCATION_RECOVERY_COMMAND = "resetCertificateRevocationCheckToDefault";

    public CertificateRevocationRecoveryRunner(CertificateRevocationStore certificateRevocationStore) {
        super();
        this.certificateRevocationStore = certificateRevocationStore;
    }

    @Override
    public int runCommand(String[] args, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException {
        // No element of args is read, so any argument count is accepted.
        try {
            LOGGER.logBuilderFine("Updating certificate revocation config validation to default - NONE");
            CertificateRevocationConfigurationDto dto = new CertificateRevocationConfigurationDto();
            dto.setValidation(CertificateRevocationConfigValidation.NONE.name());
            dto.setMethod(CertificateRevocationConfigMethod.ONLY_END_ENTITY.name());
            // This write happens first; if a later clear fails, the new configuration has already
            // been saved and is not undone here.
            certificateRevocationStore.updateCertificateRevocationConfig(dto);
            LOGGER.logBuilderFine("Clearing server revocation status table");
            certificateRevocationStore.clearServerRevocationStatusTable();

            LOGGER.logBuilderFine("Clearing Certificate Revocation Sync Configuration table");
            certificateRevocationStore.clearCertificateRevocationSyncConfigurationTable();

        } catch (CommonDataStoreException e) {
            // Store errors are rethrown rather than printed, so the caller sees a format exception
            // carrying the store error as its cause, not a non-zero code.
            throw new CommandFormatException("Certificate Revocation recovery failed ", e);
        }
        return 0;
    }

    @Override
    public void printUsage(PrintStream stream) {
        // Only the command name is printed because the command takes no parameters.
        stream.println(getCommandString());
    }

    @Override
    public String getCommandString() {
        return CERTIFICATE_REVOCATION_RECOVERY_COMMAND;
    }
    
}
