package com.jaltatia.cas.filetransfer.service;

import com.jaltatia.cas.filetransfer.common.FileTransferMetadata;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The files and folders of this server that the other cluster servers may send copies to, by
 * registration name, and the storing of the copies they send.
 */
public class FileTransferService {

    private static final Logger LOGGER = LoggerManager.getLogger(FileTransferService.class.getName());

    private final Map<String, FileTransferRegistration> registrations = new ConcurrentHashMap<>();

    /**
     * A registration under a name already registered replaces it.
     */
    public void registerFileTransfer(FileTransferRegistration registration) {
        LOGGER.logBuilderFine("Registering file transfer ", registration);
        registrations.put(registration.getName(), registration);
    }

    /**
     * Stores a received file where its registration says: over the registered file, or in the
     * registered folder under the file's name. The content is written to a temporary file beside
     * the target first, so the target changes only when the whole file has arrived.
     *
     * @return the stored file
     * @throws FileTransferException when no registration has the name, the file name leaves the
     *             folder, or the file can't be written
     */
    public File receiveFile(FileTransferMetadata metadata, InputStream content) throws FileTransferException {
        File target = getTargetFile(metadata);
        Path folder = target.getAbsoluteFile().toPath().getParent();
        try {
            Path temp = Files.createTempFile(folder, ".filetransfer", ".tmp");
            try {
                Files.copy(content, temp, StandardCopyOption.REPLACE_EXISTING);
                Files.move(temp, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                Files.deleteIfExists(temp);
            }
        } catch (IOException e) {
            throw new FileTransferException("Unable to store " + metadata + " as " + target, e);
        }
        LOGGER.logBuilderFine("Stored ", metadata, " as ", target);
        return target;
    }

    private File getTargetFile(FileTransferMetadata metadata) throws FileTransferException {
        FileTransferRegistration registration = registrations.get(metadata.getRegistrationName());
        if (registration == null) {
            throw new FileTransferException("No file transfer registered as " + metadata.getRegistrationName());
        }
        File path = new File(registration.getPath());
        if (!path.isDirectory()) {
            return path;
        }
        String filename = metadata.getFilename();
        if (filename == null || filename.isEmpty() || !new File(filename).getName().equals(filename)
                || ".".equals(filename) || "..".equals(filename)) {
            throw new FileTransferException("Not a file name: " + filename);
        }
        return new File(path, filename);
    }
}
