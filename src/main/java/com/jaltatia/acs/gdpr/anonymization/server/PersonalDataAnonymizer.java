/*
 * Restores, and optionally anonymizes, a collected log archive in place. anonymize(File) untars
 * the archive into a sibling "temp.<millis>" directory and decrypts encrypted files when the DAO
 * returns a non-empty key. When the configuration flag is set, it fills the static attribute set
 * and calls anonymize(File[], Set). That method gathers eligible files into chunks of five, runs
 * each chunk as an AnonymizationTask on a shared pool and waits for all of them. The opt subtree,
 * plus var if present, is then re-tarred and copied over the original archive.
 */
package com.jaltatia.acs.gdpr.anonymization.server;

import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.acs.gdpr.util.GdprUtils;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

public class PersonalDataAnonymizer {

	private final static Logger LOGGER = LoggerManager.getLogger(PersonalDataAnonymizer.class.getName());

	private final static String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");

	/**
	 * The trailing slash matters because AnonymizationTask appends file names directly to this
	 * path.
	 */
	private final static String LOG_COLLECTION_DIRECTORY = INSTALL_DIR + "/log-collection/collected-logs/";

	private GdprDAO gdprDAO;

	private final static String TRANSFORMATION = "AES";

	private final PersonalInformationStore pStore;

	private final static int CORE_POOL_SIZE = 30;

	public final static int MAX_POOL_SIZE = 30;

	private final static long THREAD_KEEP_ALIVE = 60;

	private final static String TEMP = "temp" + ".";

	/**
	 * Static and filled only while empty, so entries are loaded on the first anonymizing call and
	 * reused by every later call and instance.
	 */
	private final static Set<String> attributeDataSet = new HashSet<>();

	/**
	 * Core and max sizes are equal and the queue is unbounded, so at most 30 tasks run at once and
	 * extra chunks wait rather than being rejected. The pool is static and shared by all
	 * instances.
	 */
	private final static ExecutorService ANONYMIZER_TASK_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAX_POOL_SIZE, THREAD_KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
			new CasThreadFactory("Anonymization-tasks"));

	private final ConfigurationStore configurationStore;

	public PersonalDataAnonymizer(GdprDAO gdprDAO, PersonalInformationStore pStore) {

		this.gdprDAO = gdprDAO;

		this.pStore = pStore;

		this.configurationStore = StoresHolder.getConfigurationStore();
	}

	public void anonymize(File[] listOfFiles, Set<String> attribute) throws Exception {


		List<File> files = new ArrayList<>();

		divideFiles(listOfFiles, files);

		// Chunk keys come from a running index: 12 files get indices 0 to 11, and /5 gives keys 0,
		// 1 and 2, so the chunks hold 5, 5 and 2 files and three tasks are created.
		AtomicInteger counter = new AtomicInteger();

		// Split the files into chunks of five, one task per chunk
		Collection<List<File>> fileList = files.stream().collect(Collectors.groupingBy(it -> counter.getAndIncrement() / 5)).values();

		List<Future> futureList = new ArrayList<>();

		LOGGER.warn("Number of threads started" + fileList.size());

		for (List<File> fileChunk : fileList) {

			LOGGER.finest("Creating tasks for anonymization");

			AnonymizationTask taskForAnonyMization = new AnonymizationTask(fileChunk, attributeDataSet, LOG_COLLECTION_DIRECTORY);

			Future<String> future = ANONYMIZER_TASK_EXECUTOR.submit(taskForAnonyMization);

			futureList.add(future);
		}

		// Waits for every chunk. The first failure cancels the remaining submitted tasks and is
		// rethrown.
		for (Future<String> future : futureList) {

			try {


				// Blocks until this chunk's task ends. Tasks are waited on in submission order.
				String resultStatus = future.get();

				// A task either returns SUCCESS or throws, so this branch only logs.
				if (!CommonUtils.isStringNullOrEmpty(resultStatus) && resultStatus.equals("SUCCESS")) {

					LOGGER.finest(" This set of files is anonymized ");
				}
			} catch (InterruptedException | ExecutionException e) {

				LOGGER.logException(e, " Exception InterruptedException or ExecutionException", e);

				for (Future<?> pending : futureList) {

					// cancel(true) interrupts tasks still running. Files that finished tasks
					// already copied back stay anonymized.
					pending.cancel(true);
				}

				throw e;
			}
		}
	}

	public void anonymize(File tarFile) throws Exception {

		String tempDirName = TEMP + System.currentTimeMillis();

		LOGGER.logBuilderInfo("The current temporaty file name is ", tempDirName);

		File temporatyFile = new File(tarFile.getParent() + File.separator + tempDirName);

		File f = null;

		try {

			long time = System.currentTimeMillis();

			LOGGER.logBuilderFine("Untar the log file  ", tarFile);

			GdprUtils.unTarFile(tarFile, temporatyFile);

			File[] listOfFilesForDecryption = temporatyFile.listFiles();

			LOGGER.logBuilderFine("Checking the files need decryptions  ", temporatyFile);

			byte[] keyByte = gdprDAO.getEncryptionKey();

			// An empty key means no decryption, and the extracted files are used as they are.
			if (keyByte.length > 0) {

				SecretKey originalKey = new SecretKeySpec(keyByte, 0, keyByte.length, TRANSFORMATION);

				decryptFiles(listOfFilesForDecryption, originalKey);

				LOGGER.info("Decryption finished ");
			}

			// The flag is reset in the finally block whether or not this call succeeds, so a set
			// flag covers only the next archive processed.
			boolean anonymize = configurationStore.getLogAnonymizationCheck();

			if (anonymize) {

				LOGGER.finest("Building the cache for tokens");

				if (attributeDataSet.isEmpty()) {

					attributeDataSet.addAll(pStore.getEntriesFromPersonalInformatinTable());

					attributeDataSet.addAll(configurationStore.getServerBindDN());
				}

				LOGGER.logBuilderFinest("size of metadata ", attributeDataSet.size());

				LOGGER.logBuilderFine("The token cache is build", attributeDataSet.size());

				File[] listOfFiles = temporatyFile.listFiles();

				anonymize(listOfFiles, attributeDataSet);
			} else {

				LOGGER.info("Anonymization is not enabled so only decrypted the files");
			}

			// The new tar is built in the collection directory and only copied over the original
			// once it is complete.
			f = new File(LOG_COLLECTION_DIRECTORY + tarFile.getName() + "temp");

			File optDir = new File(temporatyFile.getAbsolutePath() + File.separator + "opt");

			File varDir = new File(temporatyFile.getAbsolutePath() + File.separator + "var");

			// var is passed as null when the archive had none, while opt is always passed.
			varDir = varDir.exists() ? varDir : null;

			GdprUtils.createTarFile(optDir, varDir, f.getAbsolutePath());

			FileUtils.copyFile(f, tarFile);

			long finalTime = System.currentTimeMillis();

			LOGGER.logBuilderInfo("Total time needed " + (finalTime - time));
		} finally {

			// Cleanup runs even on failure, removing the temporary tar and the extraction
			// directory.
			configurationStore.setLogAnonymization(false);

			if (f != null && f.exists()) {

				FileUtils.forceDelete(f);
			}

			FileUtils.deleteDirectory(temporatyFile);
		}
	}

	/**
	 * Walks directories recursively and skips names containing "hprof". It decrypts only files
	 * that the key check reports as encrypted, then restores each file's last-modified time, since
	 * decrypt rewrites the file.
	 */
	private void decryptFiles(File[] listOfFiles, SecretKey secretKey) throws Exception {

		for (File file : listOfFiles) {

			if (file.isDirectory()) {

				decryptFiles(file.listFiles(), secretKey);
			} else {

				if (!file.getName().contains("hprof") && GdprUtils.isFileEncryptedAlready(file, secretKey)) {

					long last_modified = file.lastModified();

					GdprUtils.decrypt(file, secretKey);

					file.setLastModified(last_modified);
				}
			}
		}
	}

	/**
	 * Flattens the tree into the list. It skips the excluded name patterns, "hprof" dumps and
	 * zero-length files, so empty logs never reach a task.
	 */
	private void divideFiles(File[] listOfFiles, List<File> files) {

		for (File file : listOfFiles) {

			if (file.isDirectory()) {

				divideFiles(file.listFiles(), files);
			} else {
				if (file.exists() && !file.getName().startsWith("AADS_perf_CLF") && !file.getName().contains("AADS_Install") && !file.getName().contains("AADS_UnInstall")
						&& !file.getName().contains("hprof")) {
					if (file.length() > 0)
						files.add(file);
				}
			}
		}
	}

}
