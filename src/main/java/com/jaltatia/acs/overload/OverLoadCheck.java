/*
 * Empty serializable type with no fields or methods.
 */
package com.jaltatia.acs.overload;

import java.io.Serializable;

public class OverLoadCheck implements Serializable {
}
