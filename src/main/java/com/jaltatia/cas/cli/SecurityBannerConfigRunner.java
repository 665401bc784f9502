/*
 * Command-line handler that installs or removes the security banner file. With only the command
 * element it deletes the banner file. With a second, non-empty element it copies that file over
 * the banner location after existence and permission checks. If the copy fails, the destination is
 * deleted, so a failed copy leaves no half-written banner behind. Results are returned as exit
 * codes, and only too many arguments raises CommandFormatException.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.Utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;

/**
 * This class provides a CLI method configuring security banner text.
 */
public class SecurityBannerConfigRunner implements CommandRunner {

    private final static Logger LOGGER = LoggerManager.getLogger(SecurityBannerConfigRunner.class.getName());
    private static final int MAX_ARGS = 2;
    /**
     * Resolved once when the class loads, from cas-settings.properties with
     * Utils.DEFAULT_SECURITY_BANNER as the fallback. A change to the properties file needs a
     * reload to take effect here.
     */
    private static final String BANNER_PATH = Utils.getSecurityBannerFileFromProps(Utils.loadConfigProperties(
            "cas-settings.properties"), 
            Utils.DEFAULT_SECURITY_BANNER);

    @Override
    public String getCommandString() {
        return "setSecurityBanner";
    }

    @Override
    public int runCommand(String[] args, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException {
        // More than two elements is a format error. Exactly one element means "clear", and an
        // empty or null second element is refused with exit code 1.
        if (args.length > MAX_ARGS) {
            throw new CommandFormatException("Too many arguments.");
        } else if (args.length == 1) {
            return clearBanner(outputStream, errorStream);
        } else if (CommonUtils.isStringNullOrEmpty(args[1])) {
            errorStream.println("Path to banner file cannot be empty.");
            return 1;
        } else {
            return setBanner(args[1], outputStream, errorStream);
        }
    }

    private int setBanner(String srcFileName, PrintStream outputStream, PrintStream errorStream) {
        File dest = null;
        try {
            final File source = new File(srcFileName);
            dest = new File(BANNER_PATH);
            // Creates the destination if needed so that canWrite below has a real file to test. A
            // missing parent directory makes createNewFile throw and takes the cleanup path.
            if (!dest.exists() && !dest.createNewFile()) {
                errorStream.println(dest + " cannot be created.");
                return 1;
            }
            if (!source.canRead()) {
                errorStream.println("File " + srcFileName + " does not exist or cannot be read by current user.");
                return 1;
            }
            if (!dest.canWrite()) {
                errorStream.println("File " + dest + " cannot be written to by current user.");
                return 1;
            }
            // Overwrites any existing banner with the source contents.
            FileUtils.copyFile(source, dest);
        } catch (IOException e) {
            LOGGER.logException(e, "Exception while setting the security banner ", e.getMessage());
            errorStream.println("Exception copying" + srcFileName + " to " + dest);
            errorStream.println(e);
            //In case of failure, cleanup the destination file
            if (dest != null && dest.exists()){
                //Delete the destination file in case of failure
                if(!dest.delete()) {
                    LOGGER.logBuilderWarn("Unable to clean up destination file ", dest.getAbsolutePath());
                    errorStream.println("Failed to clean up security banner file " +
                            dest.getAbsolutePath() +
                            " after failure to set the security banner text."
                            + " Manual removal of the file is needed.");
                } else {
                    LOGGER.logBuilderFine("Cleaned up destination file ", dest.getAbsolutePath());
                }
            }
            return 1;
        }
        outputStream.println("Security banner text has been set.");
        return 0;
    }

    private int clearBanner(PrintStream outputStream, PrintStream errorStream) {
        outputStream.println("Deleting security banner");
        final File bannerFile = new File(BANNER_PATH);
        // A missing banner file counts as already cleared and returns 0. Only a failed delete of
        // an existing file returns 1.
        if (bannerFile.exists()) {
            if (bannerFile.delete()) {
                return 0;
            } else {
                errorStream.println("Failed to delete banner text file " + BANNER_PATH);
                return 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void printUsage(final PrintStream stream) {
        stream.print(getCommandString());
        stream.println(" <Path to Banner File>");
    }
}
