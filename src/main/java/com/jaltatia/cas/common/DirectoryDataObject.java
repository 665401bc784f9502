package com.jaltatia.cas.common;

/**
 * The common type of the directory entries kept by the user synchronization.
 */
public class DirectoryDataObject {
}
