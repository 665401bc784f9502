package com.jaltatia.cas.filetransfer.common;

/**
 * What a transferred file is: the name of the file transfer registration it belongs to on the
 * receiving server, and the file's name.
 */
public class FileTransferMetadata {

    private final String registrationName;
    private final String filename;

    public FileTransferMetadata(String registrationName, String filename) {
        this.registrationName = registrationName;
        this.filename = filename;
    }

    public String getRegistrationName() {
        return registrationName;
    }

    public String getFilename() {
        return filename;
    }

    @Override
    public String toString() {
        return "FileTransferMetadata [registrationName=" + registrationName + ", filename=" + filename + "]";
    }
}
