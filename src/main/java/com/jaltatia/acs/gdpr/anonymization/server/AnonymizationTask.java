/*
 * Masks personal values in log files and rewrites each file in place through a temporary copy.
 * call() reads each listed file line by line and pads punctuation with spaces so that values split
 * out as tokens. A token is masked if it is in the shared lowercase attribute set, or if it is an
 * IP address other than 127.0.0.1. ahoCorasicReplace then swaps every whole-word, case-insensitive
 * match in the padded line, and that padded line is what gets written. The attribute set is only
 * read here and is shared by every concurrent task.
 */
package com.jaltatia.acs.gdpr.anonymization.server;

import com.jaltatia.acs.gdpr.util.GdprUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.google.common.io.Files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.ahocorasick.trie.Emit;
import org.ahocorasick.trie.Trie;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class AnonymizationTask implements Callable<String> {

	private final List<File> fileList;

	private final Set<String> attributeDataSet;

	private String logCollectionPath;

	/**
	 * Every match becomes this same fixed-length mask, whatever the length of the value it hides.
	 */
	private final static String MASK = "*******";

	private final static Logger LOGGER = LoggerManager.getLogger(AnonymizationTask.class.getName());

	private final static String SUCCESS = "SUCCESS";

	private final static String ENDL = System.getProperty("line.separator");

	private final static String LOCALHOST = "127.0.0.1";

	private final static SecureRandom secureRandom = new SecureRandom();

	public AnonymizationTask(List<File> fileList, Set<String> attributeDataSet, String logCollectionPath) {

		this.fileList = fileList;

		this.attributeDataSet = attributeDataSet;

		this.logCollectionPath = logCollectionPath;
	}


	@Override
	public String call() {

		String lineInFile = null;

		for (File file : fileList) {

			LOGGER.logBuilderInfo("Started processing  ", file.getName());

			long startTime = System.currentTimeMillis();

			long finishTime = 0;

			BufferedReader bufferedReader = null;

			BufferedWriter bufferedWirter = null;

			// The path is concatenated with no separator, so logCollectionPath must end with one.
			// The random int and the time keep temp names apart when concurrent tasks handle files
			// with the same name.
			File tempFile = new File(logCollectionPath + file.getName() + secureRandom.nextInt() + System.currentTimeMillis() + "temp");
			try {

				bufferedReader = new BufferedReader(new FileReader(file));

				bufferedWirter = new BufferedWriter(new FileWriter(tempFile));

				while ((lineInFile = bufferedReader.readLine()) != null) {

					StringBuilder sb = new StringBuilder();

					lineInFile = StringUtils.replace(lineInFile, "=", addSpace("="));

					lineInFile = StringUtils.replace(lineInFile, ",", addSpace(","));

					lineInFile = StringUtils.replace(lineInFile, "\"", addSpace("\""));

					lineInFile = StringUtils.replace(lineInFile, "}", addSpace("}"));

					lineInFile = StringUtils.replace(lineInFile, "{", addSpace("{"));

					lineInFile = StringUtils.replace(lineInFile, "[", addSpace("["));

					lineInFile = StringUtils.replace(lineInFile, "]", addSpace("]"));

					lineInFile = StringUtils.replace(lineInFile, "/", addSpace("/"));

					lineInFile = StringUtils.replace(lineInFile, "'", addSpace("'"));

					lineInFile = StringUtils.replace(lineInFile, "(", addSpace("("));

					lineInFile = StringUtils.replace(lineInFile, ")", addSpace(")"));

					lineInFile = StringUtils.replace(lineInFile, ":", addSpace(":"));

					lineInFile = StringUtils.replace(lineInFile, "?", addSpace("?"));

					lineInFile = StringUtils.replace(lineInFile, "&", addSpace("&"));

					lineInFile = StringUtils.replace(lineInFile, "-", addSpace("-"));

					lineInFile = StringUtils.replace(lineInFile, "*", addSpace("*"));

					lineInFile = StringUtils.replace(lineInFile, "+", addSpace("+"));

					// Padding at the start of a line yields an empty first token, which the
					// isEmpty check below skips.
					String[] tokens = lineInFile.split("\\s+");

					Map<String, String> definations = new HashMap<>();

					boolean doReplace = false;

					// A fresh builder is made for each line, so the trie only searches for values
					// found on that line.
					Trie.TrieBuilder builder = Trie.builder();

					builder.onlyWholeWords().ignoreOverlaps().ignoreCase();

					for (String token : tokens) {

						String value = token.trim();

						if (!value.isEmpty()) {

							// && binds tighter than ||, so a set member is always masked, while an
							// IP token is masked unless it is exactly 127.0.0.1.
							if (attributeDataSet.contains(value.toLowerCase()) || GdprUtils.isIpAddress(value) && !LOCALHOST.equals(value)) {

								// Keys and keywords are lowercased, so the keyword a match
								// reports finds its key, and a word seen in two cases gives
								// one keyword, not two overlapping matches.
								definations.put(value.toLowerCase(), MASK);

								builder.addKeyword(value.toLowerCase());

								doReplace = true;
							}
						}
					}


					// Lines with no hit skip building a trie and are written padded but unmasked.
					if (doReplace) {

						lineInFile = ahoCorasicReplace(lineInFile, definations, builder);
					}
					sb.append((lineInFile)).append(ENDL);

					bufferedWirter.write(sb.toString());
				}

				if (bufferedWirter != null) {

					bufferedWirter.flush();
				}
				// Reached only after the whole file has been read and written, so an earlier
				// failure leaves the original untouched.
				Files.copy(tempFile, file);

				LOGGER.logBuilderInfo("Written the back the log file ", file);

			} catch (Exception e) {

				LOGGER.logException(e, "Error anonymizing files ", e);

				// Rethrowing stops this chunk. The files after this one are not processed, and the
				// Future fails with an ExecutionException.
				throw new RuntimeException(e);
			} finally {

				CommonUtils.closeSafely(bufferedReader);

				CommonUtils.closeSafely(bufferedWirter);

				try {

					// A delete failure is only logged, so it neither replaces the original
					// exception nor ends the file loop.
					FileUtils.forceDelete(tempFile);
				} catch (IOException e) {

					LOGGER.logException(e, "error deleting temporary file", e);
				}

				finishTime = System.currentTimeMillis();

				LOGGER.logBuilderInfo("Finished Processing file ", file.getName(), " Time required ", (finishTime - startTime));
			}
		}
		LOGGER.logBuilderInfo("Finished Processing Task  ", Thread.currentThread().getId());

		return SUCCESS;
	}

	/**
	 * Wraps a separator in single spaces, for example "=" becomes " = ".
	 */
	private String addSpace(String value) {

		StringBuffer sb = new StringBuffer();

		return sb.append(" ").append(value).append(" ").toString();
	}

	private static String ahoCorasicReplace(String text, Map<String, String> definitions, Trie.TrieBuilder builder) {

		StringBuilder sb = new StringBuilder(text.length() << 1);

		Trie trie = builder.build();

		Collection<Emit> emits = trie.parseText(text);

		int prevIndex = 0;

		for (Emit emit : emits) {

			int matchIndex = emit.getStart();

			sb.append(text.substring(prevIndex, matchIndex));

			sb.append(definitions.get(emit.getKeyword()));

			prevIndex = emit.getEnd() + 1;
		}

		sb.append(text.substring(prevIndex));

		return sb.toString();
	}
}
