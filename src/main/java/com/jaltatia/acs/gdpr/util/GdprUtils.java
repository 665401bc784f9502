/*
 * Picks a date out of a log line with regular expressions chosen by a file's base name, compares
 * it with the current time against a millisecond threshold, and encrypts, decrypts, gzips, gunzips
 * and tars files. Static blocks fill two maps: base name to an ordered list of regexes, and regex
 * text to a SimpleDateFormat pattern. extractDateFromString walks the first map, then looks up the
 * format in the second by the regex that matched, so every regex used as a value must also be a
 * key in the format map. Both isTimeDifferenceOutsideRange overloads cut the name at its first dot
 * before the lookup and return false for unknown names. The AES helpers load whole files into
 * memory and overwrite them in place, and the tar helpers recurse through directories into one
 * gzip-compressed tar stream.
 */
package com.jaltatia.acs.gdpr.util;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.rauschig.jarchivelib.Archiver;
import org.rauschig.jarchivelib.ArchiverFactory;

/**
 * Util for utility functions
 */
public class GdprUtils {
    private static final Logger LOGGER = LoggerManager.
            getLogger(GdprUtils.class.getName());
    /**
     * TRANSFORMATION.
     */
    private static final String TRANSFORMATION = "AES";

    private static final String AADS = "AADS";
    private static final String IVIEW = "iview_library";
    private static final String CATALINA = "catalina";
    /**
     * A dash-separated year-month-day, a space, then a 24-hour time. Only the whole match (group
     * 0) is parsed later, so the capture groups don't affect the result.
     */
    private static String CATALINAREGEX = "(\\d{4})-(\\d{2})-(\\d{2}) (\\d{2}):(\\d{2}):(\\d{2})";
    /**
     * Two-digit day, three-letter month and four-digit year, then the time. This is read with dd
     * MMM yyyy HH:mm:ss.
     */
    private static String AADSREGEX = "\\d{2} [A-z]{3} \\d{4} (\\d{2}):(\\d{2}):(\\d{2})";
    /**
     * Up to four word characters, a space, then one more whitespace character before a one- or
     * two-digit day. It therefore needs two blanks between month and day, as in a space-padded
     * single-digit day.
     */
    private static String AADSCLFREGEX = "\\b\\w{1,4} \\s\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}";
    /**
     * Three letters, a space, an optional extra whitespace character, a one- or two-digit day and
     * the time. It covers both padded and unpadded days, and it has no year.
     */
    private static String AADSCLFREGEX1 = "[A-z]{3} \\s?[0-9]{1,2} (\\d{2}):(\\d{2}):(\\d{2})";
    /**
     * Slash-separated year/month/day followed by the time.
     */
    private static String NGINXACCESS = "(\\d{4})/(\\d{2})/(\\d{2}) (\\d{2}):(\\d{2}):(\\d{2})";
    /**
     * Bracketed day/month/year:time form. A zone offset after the time isn't part of the match, so
     * it is ignored and parsing uses the default time zone.
     */
    private static String NGINXACCESS1 = "\\d{2}/[A-z]{3}/\\d{4}:(\\d{2}):(\\d{2}):(\\d{2})";
    private static String ERRORLOG1 = "[A-z]{3} [A-z]{3} (\\d{2}):(\\d{2}):(\\d{2})";
    /**
     * Same as CATALINAREGEX, but with an underscore between date and time.
     */
    private static String AADSBACKUPREGEX = "(\\d{4})-(\\d{2})-(\\d{2})_(\\d{2}):(\\d{2}):(\\d{2})";
    /**
     * The order is significant: extractDateFromString tries the patterns in list order and stops
     * at the first that occurs anywhere in the line. List order therefore beats position in the
     * line when several would match.
     */
    private static List<String> AADS_CLF_REGEX_LIST = new ArrayList<String>();
    private static List<String> AADS_UTILITY_REGEX_LIST = new ArrayList<String>();

    static {
        //Prepare list of regexes for AADS_CLF and AADS_utility files
        AADS_CLF_REGEX_LIST.add(AADSCLFREGEX);
        // AADSREGEX is tried only after the padded-day form, so a line holding both is read
        // without a year by the first.
        AADS_CLF_REGEX_LIST.add(AADSREGEX);
        AADS_CLF_REGEX_LIST.add(AADSCLFREGEX1);

        // Dash-separated timestamps are tried before the underscore form.
        AADS_UTILITY_REGEX_LIST.add(CATALINAREGEX);
        AADS_UTILITY_REGEX_LIST.add(AADSBACKUPREGEX);
    };

    /****************Start Diff file type pattern store*******************/
    private static Map<String, List<String> > FILE_NAME_TO_REGEXMAP = new HashMap<>();

    static {
        // Keys are file names cut at their first dot, as the isTimeDifferenceOutsideRange
        // overloads produce them. A name absent here makes those methods return false and makes
        // extractDateFromString return the current time.
        FILE_NAME_TO_REGEXMAP.put("AADS", Collections.singletonList(AADSREGEX));
        // Holds the same list object filled above, which CAS_notification also shares.
        FILE_NAME_TO_REGEXMAP.put("AADS_CLF", AADS_CLF_REGEX_LIST);
        FILE_NAME_TO_REGEXMAP.put("AADS_utility", AADS_UTILITY_REGEX_LIST);
        FILE_NAME_TO_REGEXMAP.put("iview_library", Collections.singletonList(CATALINAREGEX));
        FILE_NAME_TO_REGEXMAP.put("catalina", Collections.singletonList(CATALINAREGEX));
        FILE_NAME_TO_REGEXMAP.put("AADS_perf_CLF", Collections.singletonList(AADSREGEX));
        FILE_NAME_TO_REGEXMAP.put("ustore", Collections.singletonList(AADSREGEX));
        FILE_NAME_TO_REGEXMAP.put("manager", Collections.singletonList(CATALINAREGEX));
        FILE_NAME_TO_REGEXMAP.put("localhost", Collections.singletonList(CATALINAREGEX));
        FILE_NAME_TO_REGEXMAP.put("cas_realm_security", Collections.singletonList(CATALINAREGEX));
        FILE_NAME_TO_REGEXMAP.put("OAMP", Collections.singletonList(AADSCLFREGEX1));
        FILE_NAME_TO_REGEXMAP.put("symmetric", Collections.singletonList(AADSREGEX));
        FILE_NAME_TO_REGEXMAP.put("CAS_notification", AADS_CLF_REGEX_LIST);
        FILE_NAME_TO_REGEXMAP.put("notificationPerf_CLF", Collections.singletonList(AADSCLFREGEX));
        FILE_NAME_TO_REGEXMAP.put("AADS_alarm", Collections.singletonList(AADSREGEX));
        FILE_NAME_TO_REGEXMAP.put("server",Collections.singletonList(CATALINAREGEX));
        // Both access and access_log use the bracketed day/month/year:time form.
        FILE_NAME_TO_REGEXMAP.put("access",Collections.singletonList(NGINXACCESS1));
        // The error keys use the year-first slash form.
        FILE_NAME_TO_REGEXMAP.put("error",Collections.singletonList(NGINXACCESS));
        FILE_NAME_TO_REGEXMAP.put("lb_error_8440",Collections.singletonList(NGINXACCESS));
        FILE_NAME_TO_REGEXMAP.put("lb_error",Collections.singletonList(NGINXACCESS));
        FILE_NAME_TO_REGEXMAP.put("lb_security",Collections.singletonList(NGINXACCESS1));
        FILE_NAME_TO_REGEXMAP.put("lb_security_8440",Collections.singletonList(NGINXACCESS1));
        // cas_realm_security was already put above with the same single pattern. This later put
        // replaces it, which leaves the mapping unchanged.
        FILE_NAME_TO_REGEXMAP.put("cas_realm_security",Collections.singletonList(CATALINAREGEX));
        FILE_NAME_TO_REGEXMAP.put("cassandra_debug",Collections.singletonList(CATALINAREGEX));
        FILE_NAME_TO_REGEXMAP.put("cassandra_system",Collections.singletonList(CATALINAREGEX));
        FILE_NAME_TO_REGEXMAP.put("access_log",Collections.singletonList(NGINXACCESS1));
        FILE_NAME_TO_REGEXMAP.put("AADS_audit", Collections.singletonList(AADSCLFREGEX1));
        // For a bracketed line that begins with a weekday name, AADSCLFREGEX1 finds the month, day
        // and time after it. The trailing year is not matched, so the year rule in
        // extractDateFromString applies.
        FILE_NAME_TO_REGEXMAP.put("error_log", Collections.singletonList(AADSCLFREGEX1));
        FILE_NAME_TO_REGEXMAP.put("ssl_error_log", Collections.singletonList(AADSCLFREGEX1));
        FILE_NAME_TO_REGEXMAP.put("ssl_access_log", Collections.singletonList(NGINXACCESS1));
        FILE_NAME_TO_REGEXMAP.put("ssl_request_log", Collections.singletonList(NGINXACCESS1));
        FILE_NAME_TO_REGEXMAP.put("openldap", Collections.singletonList(AADSCLFREGEX1));
        FILE_NAME_TO_REGEXMAP.put("notification_operations", Collections.singletonList(AADSCLFREGEX1));
        FILE_NAME_TO_REGEXMAP.put("security", Collections.singletonList(CATALINAREGEX));

    }
    /**************** end Diff file type pattern store********************************/

    /**************** Start Diff file type date format store********************************/
    private static Map<String, String> FILE_NAME_TO_DATE_FORMAT = new HashMap<>();

    static {
        // Keyed by regex text, not by file name: extractDateFromString looks up the format using
        // the regex string that matched. Each pattern placed in FILE_NAME_TO_REGEXMAP therefore
        // needs an entry here.
        FILE_NAME_TO_DATE_FORMAT.put(AADSREGEX, "dd MMM yyyy HH:mm:ss");
        FILE_NAME_TO_DATE_FORMAT.put(CATALINAREGEX, "yyyy-MM-dd HH:mm:ss");
        // Both month-day-time formats lack a year, so SimpleDateFormat leaves the epoch year and
        // extractDateFromString substitutes a real one.
        FILE_NAME_TO_DATE_FORMAT.put(AADSCLFREGEX, "MMM dd HH:mm:ss");
        FILE_NAME_TO_DATE_FORMAT.put(AADSCLFREGEX1, "MMM dd HH:mm:ss");
        FILE_NAME_TO_DATE_FORMAT.put(NGINXACCESS, "yyyy/MM/dd HH:mm:ss");
        // The colon between year and hour is literal in both the regex and this format.
        FILE_NAME_TO_DATE_FORMAT.put(NGINXACCESS1, "dd/MMM/yyyy:HH:mm:ss");
        FILE_NAME_TO_DATE_FORMAT.put(ERRORLOG1, "ddd MMM dd HH:mm:ss yyyy");
        FILE_NAME_TO_DATE_FORMAT.put(AADSBACKUPREGEX, "yyyy-MM-dd_HH:mm:ss");
    }
    /**************** end Diff file type date format store********************************/

    /*
     * Reads the first line of the given file.
     * @param file
     *            The log file
     * @return String
     *            the first line, or null if the file is empty.
     * @throws IOException
     */
    public static String readFirstLineFromFile(final File file)
            throws IOException {
        //Read Data
        try (final BufferedReader brReader = new BufferedReader(new FileReader(file))) {
            // Returns null for an empty file. Only the first line is read, so the date taken is
            // that of the file's first entry; try-with-resources closes the reader on return.
            return brReader.readLine();
        }
    }

    /**
     * Tries the regexes registered for fileName in order and parses the whole text of the first
     * one found in data with its mapped format, in English locale and the default time zone. It
     * returns epoch milliseconds. When fileName is unknown or nothing matches, the current time is
     * returned, so callers see an age near zero. A ParseException propagates if the matched text
     * doesn't fit the format.
     */
    public static long extractDateFromString(final String data, final String fileName)
            throws ParseException {
        // Current date is returned when no date can be extracted
        Date date = new Date();
        if(FILE_NAME_TO_REGEXMAP.containsKey(fileName)) {
            List<String> regExList = FILE_NAME_TO_REGEXMAP.get(fileName);
            for(String regex: regExList) {
                // Compiled on every call. The same regex string then serves as the key into
                // FILE_NAME_TO_DATE_FORMAT.
                Pattern pattern = Pattern.compile(regex);
                Matcher m = pattern.matcher(data);
                // find() searches anywhere in the line, so leading text such as brackets or client
                // fields is skipped.
                if (m.find()) {
                    date = new SimpleDateFormat(FILE_NAME_TO_DATE_FORMAT.get(regex), Locale.ENGLISH).
                            parse(m.group());
                    // Handle dates without year
                    if (date.getYear() == 70) {
                        // A format without yyyy leaves the epoch year, for which getYear() returns
                        // 70 (years since 1900), so the current year is put in. Example: a
                        // December line read early the following January would then fall in the
                        // future, so its year is stepped back by one.
                        Date today = new Date();
                        date.setYear(today.getYear());
                        if (date.after(today)) {
                            date.setYear(today.getYear() - 1);
                        }

                    }
                    // Stop at the first pattern that matched, so later patterns in the list are
                    // never tried.
                    break;
                }
            }
        } else {
            // Logged at finest level only; the method still returns the current time.
            LOGGER.logBuilderFinest("There is no regular expression available for file "
                    + ", so date is not extracted ", fileName);
        }
        // The value is epoch milliseconds; wrapping it in a Timestamp keeps the same number.
        Timestamp ts = new Timestamp(date.getTime());
        return ts.getTime();
    }

    /**
     * The first line from the supplied log file  is read.
     * Checking whether its creation time is older than the threshold.
     * @param file
     *            The log file
     * @param time
     *            The threshold in milliseconds
     * @return boolean
     *            true if the time difference is greater than the threshold.
     * @throws IOException
     * @throws ParseException
     */
    public static boolean isTimeDifferenceOutsideRange(final File file, final long time)
            throws IOException, ParseException {
        // Null for an empty file; this is checked together with the name lookup below.
        final String dateString = readFirstLineFromFile(file);
        String fileName = file.getName();
        // The base name is everything before the first dot. For example, catalina.out gives
        // catalina and AADS_CLF.log.1 gives AADS_CLF; a name without a dot is used whole.
        if(file.getName().indexOf(".") != -1) {
            fileName = file.getName().substring(0, file.getName().indexOf("."));
        }
        LOGGER.logBuilderFinest("The file being proceesed with regular expression for "
                + "date extraction is ", fileName);
        // Unknown file types and empty files never count as outside the range.
        if(!FILE_NAME_TO_REGEXMAP.containsKey(fileName) || dateString == null) {
            return false;
        }
        LOGGER.logBuilderFinest("Log String ", dateString, " File Name", fileName);

        final long timeOfCreation = extractDateFromString(dateString, fileName);
        // Age in milliseconds. It is negative if the parsed time lies ahead of the clock.
        final long timeDifference = System.currentTimeMillis() - timeOfCreation;
        LOGGER.logBuilderFiner("Time of Creation ==", timeOfCreation,
                " timeDifference ===", timeDifference);
        LOGGER.logBuilderFinest("The current time difference is ", timeDifference,
                " and threshold time is ", time);
        return (timeDifference > time);
    }
    /**
     * Checks whether the file size is more then 0 bytes.
     *
     * @param file
     *
     * @return boolean
     *            true file size > 0
     *            false otherwise.
     */
    public static boolean isFileUpdated(final File file)
            throws IOException {

        // Dividing by 1024.0 keeps the sign, so the result is true exactly when length() is
        // positive. length() is 0 for a missing file as well as an empty one.
        final double bytes = file.length() / 1024.0;

         return (bytes > 0);
    }

    /**
     * Untar  file.
     *
     * @param tarFile
     * @param destFile
     */
    public static void unTarFile(final File tarFile, final File destFile)
            throws IOException {
        // jarchivelib archiver for gzip-compressed tar. extract writes the archive's entries under
        // destFile.
        Archiver archiver = ArchiverFactory.createArchiver("tar", "gz");
        archiver.extract(tarFile, destFile);
    }

    /**
     * Decrypt file.
     *
     * @param encryptedFile
     * @param key
     */
    public static void decrypt(final File encryptedFile, final SecretKey key)
            throws Exception {
        FileInputStream fos = null;
        FileOutputStream fileOut = null;
        try {
            // The plain AES transformation lets the provider choose its default mode and padding,
            // and no IV is passed. encryptFile and this method must therefore run with the same
            // provider defaults to round-trip.
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            fos = new FileInputStream(encryptedFile);
            // The whole file is read into one array sized by the file length cast to int.
            byte[] inputBytes = new byte[(int) encryptedFile.length()];
            fos.read(inputBytes);

            // doFinal throws BadPaddingException or IllegalBlockSizeException for data not
            // encrypted with this key. The file is then untouched, because the output stream isn't
            // opened yet.
            final byte[] outputBytes = cipher.doFinal(inputBytes);
            // Opening this stream truncates the same file, which is why it happens only after all
            // input has been read and decrypted.
            fileOut = new FileOutputStream(encryptedFile);
            fileOut.write(outputBytes);
        } finally {
            CommonUtils.closeSafely(fos);
            CommonUtils.closeSafely(fileOut);

        }
    }


    /**
     * Verify if log file is already encrypted.
     *
     * @param file
     * @param key
     */
    public static boolean isFileEncryptedAlready(final File file, final SecretKey key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, IOException {
        LOGGER.logBuilderFinest("Checking if file ", file.getAbsoluteFile(), " is already encrypted");
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A trial decryption: if it succeeds, the content counts as encrypted with this key.
        cipher.init(Cipher.DECRYPT_MODE, key);

        FileInputStream fos = null;
        try {
            fos = new FileInputStream(file);
            // A length that isn't a multiple of the 16-byte AES block makes doFinal throw
            // IllegalBlockSizeException, which gives false.
            byte[] inputBytes = new byte[(int) file.length()];
            fos.read(inputBytes);

            // The decrypted bytes are discarded; only whether decryption succeeds matters.
            cipher.doFinal(inputBytes);
            return true;
        } catch (final IllegalBlockSizeException | UncheckedIOException | BadPaddingException ex) {
            LOGGER.logBuilderInfo(ex, "Error in encryption check ", file.getName());
            return false;
        } finally {
            CommonUtils.closeSafely(fos);
        }
    }


    /**
     * Verify if the bytes are already encrypted.
     *
     * @param bytes
     * @param key
     */
    public static boolean isFileEncryptedAlready(final byte[] bytes, final SecretKey key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, IOException {
        // Same trial decryption as the File overload, but on bytes already in memory and without
        // logging.
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        try {
            cipher.doFinal(bytes);
            return true;
        } catch (final IllegalBlockSizeException | UncheckedIOException | BadPaddingException ex) {
            // Decryption failed, so the bytes are not encrypted
            return false;
        }
    }

    /**
     * Verify if string is an ipaddress.
     *
     * @param value  string that needs to be verified
     */
    public static boolean isIpAddress(final String value) {
        // The pattern is anchored with ^ and $, so find() succeeds only if the whole string is
        // four dot-separated numbers from 0 to 255 without leading zeros. Surrounding spaces, a
        // port suffix or a part like 256 make it fail.
        return ipv4Pattern.matcher(value).find();
    }

    /**
     * Create tar file.
     *
     * @param optDir
     * @param varDir
     * @param tarFileName
     */
    public static void createTarFile(final File optDir, final File varDir, final String tarFileName)
            throws Exception {
        TarArchiveOutputStream tarOs = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        GZIPOutputStream gos = null;
        try {
            LOGGER.logBuilderFine("Starting to create file ", tarFileName);
            // The stream chain is file, buffer, gzip, then tar; bytes written to the tar stream
            // pass outward through each layer.
            fos = new FileOutputStream(tarFileName);
            bos = new BufferedOutputStream(fos);
            gos = new GZIPOutputStream(bos);
            tarOs = new TarArchiveOutputStream(gos);
            // POSIX long-name mode stores entry paths longer than the 100-character name field of
            // the tar header.
            tarOs.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            // Each tree starts with an empty parent, so the archive's top-level entries are the
            // directories' own names rather than their full paths.
            addFilesToTarGZ(optDir.getAbsolutePath(), "", tarOs);
            // varDir is optional, while optDir is always dereferenced.
            if (varDir != null) {
                addFilesToTarGZ(varDir.getAbsolutePath(), "", tarOs);
            }
        } finally {
            // The tar stream is closed first so its end-of-archive records and the gzip trailer
            // pass through the chain before the file stream closes.
            CommonUtils.closeSafely(tarOs);
            CommonUtils.closeSafely(bos);
            CommonUtils.closeSafely(fos);
            CommonUtils.closeSafely(gos);
        }
        LOGGER.logBuilderFine("Tar file created ", tarFileName);
    }

    /**
     * Utility method to add files in tar
     *
     * @param filePath
     * @param parent
     * @param tarArchive
     */
    public static void addFilesToTarGZ(final String filePath, final String parent,
                                       TarArchiveOutputStream tarArchive) throws IOException {
        File file = new File(filePath);
        // The entry path is the parent prefix plus this file's name; at the top call the parent is
        // empty.
        String entryName = parent + file.getName();
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            // The entry takes its size, mode and time from the file on disk, and its header is
            // written before any content.
            tarArchive.putArchiveEntry(new TarArchiveEntry(file, entryName));
            if (file.isFile()) {
                fis = new FileInputStream(file);
                bis = new BufferedInputStream(fis);
                // Copies the file's bytes into the current entry.
                IOUtils.copy(bis, tarArchive);
                tarArchive.closeArchiveEntry();
                bis.close();

            } else if (file.isDirectory()) {
                // Directory entries carry no data, so they are closed at once before the children
                // are added.
                tarArchive.closeArchiveEntry();
                for (File f : file.listFiles()) {
                    // Each child gets this entry's path plus the platform separator as its parent,
                    // which builds nested names. Recursion depth follows directory depth.
                    addFilesToTarGZ(f.getAbsolutePath(), entryName + File.separator, tarArchive);
                }
            }
        } finally {
            CommonUtils.closeSafely(fis);
            CommonUtils.closeSafely(bis);

        }
    }

    /**
     * Encrypt file.
     *
     * @param inFile
     * @param key
     */
    public static File encryptFile(final File inFile, final SecretKey key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException,
            IllegalBlockSizeException, BadPaddingException {
        FileInputStream fos = null;
        FileOutputStream fileOut = null;
        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Same transformation as decrypt, so decrypt with the same key reverses this.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            fos = new FileInputStream(inFile);
            // The whole file is held in memory as in decrypt.
            byte[] inputBytes = new byte[(int) inFile.length()];
            fos.read(inputBytes);

            final byte[] outputBytes = cipher.doFinal(inputBytes);

            File f = new File(inFile.getAbsolutePath());
            // Overwrites the input path in place, opened only after reading for the same reason as
            // in decrypt. The returned File names that same path.
            fileOut = new FileOutputStream(new File(inFile.getAbsolutePath()));
            fileOut.write(outputBytes);
            return f;
        } finally {
            CommonUtils.closeSafely(fos);
            CommonUtils.closeSafely(fileOut);

        }
    }

    /**
     * Encrypt file.
     *
     * @param inFileBytes
     * @param key
     * @param filePath
     */
    public static File encryptFile(final byte[] inFileBytes, final SecretKey key,
                                   final String filePath)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException,
            IllegalBlockSizeException, BadPaddingException {
        FileOutputStream fileOut = null;
        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // Encryption happens in memory, so the target file is created or truncated only after
            // it succeeds.
            final byte[] outputBytes = cipher.doFinal(inFileBytes);

            File f = new File(filePath);
            fileOut = new FileOutputStream(new File(filePath));
            fileOut.write(outputBytes);
            return f;
        } finally {
            CommonUtils.closeSafely(fileOut);

        }
    }

    /**
     * Gun zip the encrypted file.
     *  @param file
     *
     * @param destFilePath
     */
    public static void gunZipEncryptedFile(final File file, final String destFilePath) throws IOException {
        // Compresses rather than expands: it reads file and writes a gzip stream to destFilePath,
        // 1024 bytes at a time.
        byte[] buffer = new byte[1024];
        FileOutputStream fileOutputStream = null;
        GZIPOutputStream gzipOuputStream = null;
        FileInputStream fileInput = null;
        try {
            fileOutputStream = new FileOutputStream(destFilePath);
            gzipOuputStream = new GZIPOutputStream(fileOutputStream);

            fileInput = new FileInputStream(file.getAbsolutePath());
            int bytes_read;
            // With a non-empty buffer, read returns -1 at end of file and never 0, so the loop
            // ends only there.
            while ((bytes_read = fileInput.read(buffer)) > 0) {
                gzipOuputStream.write(buffer, 0, bytes_read);
            }
            // finish writes the gzip trailer before the streams are closed.
            gzipOuputStream.finish();
        } catch (final IOException ex) {
            // Logged, then rethrown unchanged to the caller.
            LOGGER.logException(ex, "Error gun zipping file", ex);
            throw ex;
        } finally {
            CommonUtils.closeSafely(fileInput);
            CommonUtils.closeSafely(gzipOuputStream);
            CommonUtils.closeSafely(fileOutputStream);
        }
    }

    /**
     * unzip  file into /tmp.
     *
     * @param compressedFile
     */
    public static File unGunzipFile(final File compressedFile) throws IOException {
        byte[] buffer = new byte[1024];
        File newFile = null;
        FileOutputStream out = null;
        GZIPInputStream gZIPInputStream = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(compressedFile);
            gZIPInputStream = new GZIPInputStream(fis);
            // Strips only a trailing .gz, so app.log.gz gives app.log. A name without that suffix
            // is kept whole.
            String[] name = compressedFile.getAbsoluteFile().getName().split("\\.gz$");
            // Output always goes to /tmp under that name, replacing any file already there.
            newFile = new File("/tmp/" + name[0]);
            out = new FileOutputStream(newFile);
            int bytes_read;
            // Decompresses until the gzip data is exhausted.
            while ((bytes_read = gZIPInputStream.read(buffer)) > 0) {
                out.write(buffer, 0, bytes_read);
            }
            // The finally block runs before the caller receives this, so the output stream is
            // closed and the file complete.
            return newFile;
        } catch (final IOException ex) {
            LOGGER.logException(ex, "Error un zipping file", ex);
            throw ex;

        } finally {
            CommonUtils.closeSafely(out);
            CommonUtils.closeSafely(gZIPInputStream);
            CommonUtils.closeSafely(fis);
        }
    }

    /*
     * Checks whether the date in the supplied log string is older than the threshold.
     * @param dateString log string
     * @param fileName name of the log file
     * @param time threshold in milliseconds
     * @return boolean
     *            true if the time difference is greater than the threshold.
     * @throws IOException
     * @throws ParseException
     */
    public static boolean isTimeDifferenceOutsideRange(final String dateString, String fileName,
                                                       final long time)
            throws IOException, ParseException {
        // Same base-name rule as the File overload.
        if (fileName.indexOf(".") != -1) {
            fileName = fileName.substring(0, fileName.indexOf("."));
        }
        LOGGER.logBuilderFinest("The file being proceesed with regular expression for "
                + "date extraction is ", fileName);
        // Unknown file types count as within range.
        if (!FILE_NAME_TO_REGEXMAP.containsKey(fileName)) {
            return false;
        }
        LOGGER.logBuilderFinest("Log String ", dateString, " File Name", fileName);

        // A line in which no pattern matches yields the current time, so the result is false for
        // any non-negative threshold.
        final long timeOfCreation = extractDateFromString(dateString, fileName);
        final long timeDifference = System.currentTimeMillis() - timeOfCreation;
        LOGGER.logBuilderFiner("Time of Creation ==", timeOfCreation,
                " timeDifference ===", timeDifference);
        LOGGER.logBuilderFinest("The current time difference is ", timeDifference,
                " and threshold time is ", time);
        return (timeDifference > time);
    }

    /**
     * Each octet alternative covers 0-9, 10-99, 100-199, 200-249 or 250-255: three octets each
     * followed by a dot, then a final octet.
     */
    private static final String REG_EX_IPV4 = "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}"
            + "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$";
    /**
     * Compiled once and shared by every call; each call creates its own Matcher.
     */
    private static final Pattern ipv4Pattern = Pattern.compile(REG_EX_IPV4);


    /**
     * Runs extractDateFromString over sample lines for several file keys and discards the results;
     * only a ParseException would surface.
     */
    public static void main(String[] args) throws ParseException {
        String data1 = "Jan 31 17:59:45 loghost.example slapd[11559]: daemon: shutdown requested and initiated.\r\n";
        // Year-less form, so the year comes from the current date.
        extractDateFromString(data1, "openldap");

        String data2 = " 10.133.67.175 - - [22/Jul/2019:18:24:52 +0530] \"GET /acs/resources/webdeployment) ";
        // Bracketed form. The zone offset after the time is not matched, so the default time zone
        // applies.
        extractDateFromString(data2, "lb_security");

        String data3 = "10.133.67.175 - - [22/Jul/2019:18:25:06 +0530]";
        extractDateFromString(data3, "lb_security_8440");

        String data4 = "2019/12/20 15:00:11 [notice] 14826#14826: *5008320";
        // Year-first slash form, read with yyyy/MM/dd HH:mm:ss.
        extractDateFromString(data4, "error");

        String data5 = "10.133.67.175 10.133.67.11 - [20/Nov/2019:13:00:07 +0530] ";
        extractDateFromString(data5, "access");

        String data6 = "[Mon Jan 12 17:05:01.492370 2020] [suexec:notice] [pid 28125] AH01232: suEXEC mechanism enabled (wrapper: /usr/sbin/suexec)";
        // The line starts with a weekday. AADSCLFREGEX1 finds the month, day and time that follow,
        // and the trailing year is ignored.
        extractDateFromString(data6, "error_log");

        String data7 = "203.0.113.10 - - [06/Jan/2020:17:25:47 +0530] \"GET /admin.html HTTP/1.1\" 200 559 \"-\" \"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/72.0.3626.121 Safari/537.36\"";
        extractDateFromString(data7, "ssl_access_log");

        String data8 = "[Mon Jan 06 17:25:55.275362 2020] [cgi:error] [pid 9734] [client 203.0.113.10:55015] AH01215: PHP Warning:  strtotime(): It is not safe to rely on the system's timezone settings. You are *required* to use the date.timezone setting or the date_default_timezone_set() function. In case you used any of those methods and you are still getting this warning, you most likely misspelled the timezone identifier. We selected the timezone 'UTC' for now, but please set date.timezone to select your timezone. in /opt/ecs/web/common/components/c_passwdUtils.php on line 155, referer: https://10.133.32.16:8543/cgi-bin/common/login/webLogin";
        extractDateFromString(data8, "ssl_error_log");

        String data9 = "[06/Jan/2020:17:25:47 +0530] 203.0.113.10 TLSv1.2 ECDHE-RSA-AES128-GCM-SHA256 \"GET /admin.html HTTP/1.1\" 559";
        extractDateFromString(data9, "ssl_request_log");

        String data10 = "Mon Jan 6 17:00:01 IST 2020";
        // watchdog has no map entry, so the current time is returned and a finest-level message is
        // logged.
        extractDateFromString(data10, "watchdog");
    }
}
