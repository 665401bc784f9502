package com.jaltatia.cas.filetransfer.service;

/**
 * A file could not be transferred to or received from the other cluster servers.
 */
public class FileTransferException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileTransferException(String message) {
        super(message);
    }

    public FileTransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
