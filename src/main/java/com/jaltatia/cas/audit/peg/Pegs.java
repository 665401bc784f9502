package com.jaltatia.cas.audit.peg;

import com.jaltatia.cas.common.Pair;

import java.util.List;

/**
 * Interface for classes that provide calculated stats as label/value pairs.
 *
 */
public interface Pegs {
	/**
	 * Returns label/value pairs. Callers receive them in the order the implementation adds them.
	 */
	List<Pair<String, Object>> getPegs();
}
