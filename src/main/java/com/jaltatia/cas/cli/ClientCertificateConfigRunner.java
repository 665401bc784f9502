/*
 * Implements clientCertificateVerificationConfig, which stores a client certificate verification
 * policy for a named service. runCommand requires exactly three arguments and validates the
 * service name and the policy value. Only then does it build a ClientCertificateConfig and save it
 * through the injected ConfigurationStore. Validation failures are printed to the error stream and
 * thrown as CommandFormatException. A store failure is logged, printed and returned as exit code
 * 1.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.ClientCertificateConfig;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.PrintStream;

public class ClientCertificateConfigRunner implements CommandRunner {

    private static final Logger LOGGER = LoggerManager.getLogger(ClientCertificateConfigRunner.class.getName());

    private final ConfigurationStore configurationStore;
    private static final String POLICY_CAN_NOT_BE_NULL_EMPTY = "Policy can not be null or empty";
    private static final String POLICY_VALUE_CAN_NOT_BE_NULL_EMPTY = "Policy value can not be null or empty";
    private static final String POLICY_VALUE_OFF = "off";
    private static final String POLICY_VALUE_OPTIONAL = "optional";
    private static final String POLICY_VALUE_ON = "on";
    private static final String CLIENT_CERTIFICATE_CONFIG_COMMAND = "clientCertificateVerificationConfig";
    private static final String CLIENT_CERTIFICATE_CONFIG_COMMAND_ARGS = " [<service_name> <off|optional|on>]";

    public ClientCertificateConfigRunner(ConfigurationStore configurationStore) {
        super();
        this.configurationStore = configurationStore;
    }

    @Override
    public int runCommand(String[] args, PrintStream outputStream,
            PrintStream errorStream) throws CommandFormatException {
        if (args.length != 3) {
            throw new CommandFormatException("Wrong number of arguments");
        }
        // args[0] is not read; args[1] becomes the service name and args[2] the policy value.
        String policyName = args[1];
        String policyValue = args[2];

        // Validation must come first because it throws on bad input, so nothing is saved unless
        // both values pass.
        validateInput(policyName, policyValue, errorStream);
        return setClientCertificateConfig(policyName, policyValue, outputStream, errorStream);
    }

    private void validateInput(String policyName, String policyValue, PrintStream errorStream) throws CommandFormatException {
        if (CommonUtils.isStringNullOrEmpty(policyName)) {
            errorStream.println(POLICY_CAN_NOT_BE_NULL_EMPTY);
            throw new CommandFormatException(POLICY_CAN_NOT_BE_NULL_EMPTY);
        }
        // The null-or-empty checks run before equalsIgnoreCase, so a null value never reaches the
        // method call below.
        if (CommonUtils.isStringNullOrEmpty(policyValue)) {
            errorStream.println(POLICY_VALUE_CAN_NOT_BE_NULL_EMPTY);
            throw new CommandFormatException(POLICY_VALUE_CAN_NOT_BE_NULL_EMPTY);
        }
        // Matching ignores case but the value is saved unchanged, so ON passes and is stored as ON
        // rather than on. The service name is only checked for being non-empty, not against any
        // list.
        if (!policyValue.equalsIgnoreCase(POLICY_VALUE_OFF)
                && !policyValue.equalsIgnoreCase(POLICY_VALUE_OPTIONAL)
                && !policyValue.equalsIgnoreCase(POLICY_VALUE_ON)) {
            String errorNessage = "Policy value " + policyValue + " is not a valid value. It should be one of these values [off | optional | on]";
            errorStream.println(errorNessage);
            throw new CommandFormatException(errorNessage);
        }
    }

    private int setClientCertificateConfig(String policyName, String policyValue, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException {
        try {
            final ClientCertificateConfig certVerifyConfig =  new ClientCertificateConfig(policyName, policyValue);
            // The log line is written before the save, so it appears even when the save then
            // fails.
            LOGGER.logBuilderInfo("Client Certificate Config set with value policyName=", policyName, " and policyValue=", policyValue);
            configurationStore.saveClientCertificateConfig(certVerifyConfig);
            // On success nothing is printed to the output stream; the zero return is the only
            // signal.
            return 0;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error while setting Client Certificate Config: ", e);
            errorStream.println("Error while setting Client Certificate Config for "
                                + " policyName=" + policyName
                                + " and policyValue=" + policyValue);
            return 1;
        }
    }

    @Override
    public void printUsage(PrintStream stream) {
        stream.print(getCommandString());
        // The argument text follows the command name on the same line because getCommandString is
        // printed without a newline.
        stream.println(CLIENT_CERTIFICATE_CONFIG_COMMAND_ARGS);
    }

    @Override
    public String getCommandString() {
        return CLIENT_CERTIFICATE_CONFIG_COMMAND;
    }
}
