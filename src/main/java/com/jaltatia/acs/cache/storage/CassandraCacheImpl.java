/*
 * Caches directory contacts in Cassandra through a DAO taken from the application context, writing
 * in the background and reading on the caller's thread. save queues a CacheDataSaver on a static
 * pool shared by all instances, and read hands the attribute map straight to the DAO.
 */
package com.jaltatia.acs.cache.storage;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.dao.CassandraCacheDAO;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.DirectoryContact;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Cassandra Cache Storage implementation
 *
 *
 */
public class CassandraCacheImpl<K,T> implements CacheStorage<K,T> {

	private static final Logger LOGGER = LoggerManager.getLogger(CassandraCacheImpl.class.getName());

	/**
	 * Data Source to Cassandra
	 */
	private final CassandraCacheDAO cacheDAO;
	{
		// Runs for each new instance, so every construction looks up the bean; a bean of another
		// type fails the cast.
		cacheDAO = (CassandraCacheDAO)AcsContext.getBean("cacheCassandraDAO");
	}

	/**
	 * Cache storage queue size. Default is 50,000
	 */
	final private static int CACHE_QUEUE_SIZE = Integer.getInteger("com.jaltatia.acs.cache.storage.CassandraCacheImpl.queueSize",50000);

	/**
	 * Number of worker threads to save cache data to Cassandra. Default is 3
	 */
	final private static int CACHE_NUM_THREADS = Integer.getInteger("com.jaltatia.acs.cache.storage.CassandraCacheImpl.numThreads",3);

	private static final ExecutorService EXECUTOR;
	static {
		// Core and maximum size are equal, so the pool keeps CACHE_NUM_THREADS threads; with the
		// defaults, 3 running saves plus 50,000 queued ones fill it and the next save is rejected.
		EXECUTOR = new ThreadPoolExecutor(CACHE_NUM_THREADS, CACHE_NUM_THREADS, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(CACHE_QUEUE_SIZE),
				new CasThreadFactory("Cassandra Caching"));
	}

	public void save(K uniqueID, K emailID, T cacheData) {
		DirectoryContact dirContact = (DirectoryContact)cacheData;
		try {
			// uniqueID becomes the saver's address and emailID its attributeName; a rejected task
			// is logged and the entry is dropped.
			EXECUTOR.execute(new CacheDataSaver((String)uniqueID,dirContact,(String)emailID));
		} catch (RejectedExecutionException e) {
			LOGGER.logException(e, "Caching of the response object failed for directory service as execution queue is full");
		}
	}

	public T read(Map<K,T> attributeValueMap) throws CEException {
		// The cast through Map<?, ?> lets the generic map pass as Map<String, String>; it is
		// unchecked.
		return (T) cacheDAO.getCachedContacts((Map<String, String>) (Map<?, ?>) attributeValueMap);
	}

	private class CacheDataSaver implements Runnable {
		private final String address;
		private final DirectoryContact dirContact;
		private final String attributeName;
		
		public CacheDataSaver(String address,DirectoryContact dirContact,String attributeName) {
			this.address = address;
			this.dirContact = dirContact;
			this.attributeName = attributeName;
		}
		@Override
		public void run() {
			try {
				LOGGER.logBuilderFinest("Thread is going to save user info in cache table now "
						,"Attribute Name :",attributeName
						," Address ",address
						," DirectoryContact ",dirContact);
				cacheDAO.save(attributeName,address,dirContact);
			} catch (Exception e) {
				// Every failure of the write is logged and swallowed, so the caller never learns
				// that an entry was not stored.
				LOGGER.logException(e, "Thread interrupted cache saver thread ");
			} 
		}
	}
}
