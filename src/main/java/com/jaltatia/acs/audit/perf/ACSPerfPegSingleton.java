/*
 * Hands out one shared ACSPerfPeg. The holder class creates it on the first getACSPerfPeg call,
 * and JVM class initialization guards against double creation.
 */
package com.jaltatia.acs.audit.perf;

import java.io.Serializable;

public final class ACSPerfPegSingleton implements Serializable {
	private static final long serialVersionUID = 1L;

	private ACSPerfPegSingleton() {

	}

	private static final class ACSPerfPegSingletonHolder {
		public static final ACSPerfPeg INSTANCE = new ACSPerfPeg();		
	}

	/**
	 * @return {@link ACSPerfPeg} Object
	 */
	public static ACSPerfPeg getACSPerfPeg() {
		return ACSPerfPegSingletonHolder.INSTANCE;
	}
}
