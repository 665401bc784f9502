package com.jaltatia.cas.filetransfer.service;

/**
 * A local file, or a folder, that the other cluster servers may send copies to, under a name. A
 * file received for a file registration replaces that file; one received for a folder is stored in
 * it under its own name.
 */
public class FileTransferRegistration {

    private final String name;
    private final String path;

    public FileTransferRegistration(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "FileTransferRegistration [name=" + name + ", path=" + path + "]";
    }
}
