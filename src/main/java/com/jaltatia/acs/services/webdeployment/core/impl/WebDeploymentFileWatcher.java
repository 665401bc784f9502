/*
 * Loads an appcast feed file into the database whenever the inherited watcher reports that it
 * changed. The file is read as UTF-8 text and parsed into an Rss object. Each channel item is
 * wrapped in a ManagedItem, and the whole list is saved through the DAO bean in one call.
 */
package com.jaltatia.acs.services.webdeployment.core.impl;

import com.jaltatia.acs.datalayer.common.ManagedItem;
import com.jaltatia.acs.datalayer.dao.impl.ClientDeploymentDAOImpl;
import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.webdeployment.AppCastConverter;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.webdeployment.data.Rss;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

public class WebDeploymentFileWatcher extends FileWatcher {
    private static final Logger LOGGER = LoggerManager.getLogger(WebDeploymentFileWatcher.class.getName());


    public WebDeploymentFileWatcher(final Path dir, final Set<String> files) throws IOException {
        super(dir, files);
    }

    public WebDeploymentFileWatcher(final Path dir, final Set<String> files, final CountDownLatch latch) throws IOException {
        super(dir, files, latch);
    }

    @Override
    public boolean handleFileUpdated(final Path fullPath) {
        try {
            final String content = this.readFile(fullPath);
            final AppCastConverter converter = new AppCastConverter();
            final Rss rss =  converter.convertXMLtoAppCastRssFeed(content);
            // The DAO is fetched from the bootstrap on every event rather than held in a field.
            final ClientDeploymentDAOImpl dao = (ClientDeploymentDAOImpl) WebdeploymentBootStrap.getBean("ClientDeploymentDAOImpl");
            // Every item is stored as JALTATIA_COMMUNICATOR_CLIENT, whatever file it came from.
            dao.saveAppcastData(rss.getChannel().getItem().stream().map(i -> { return new ManagedItem(i, AppcastType.JALTATIA_COMMUNICATOR_CLIENT.toString());}).collect(Collectors.toList()));
            return true;
        } catch (IOException e) {
            LOGGER.logException(e, new Object[]{"Failed to read file " + fullPath + ". ", e});
        } catch (JAXBException e) {
            LOGGER.logException(e, new Object[]{"Failed to convert content of the file " + fullPath +" into Java JAXB objects. " +
                "Probably the file was cleared after saving its content into the DB. ", e});
        } catch (CEException e) {
            LOGGER.logException(e, new Object[]{"Failed to save content of the file " + fullPath + " to the DB. ", e});
        } catch (SAXException e) {
            LOGGER.logException(e, new Object[]{"Failed to parse file " + fullPath, e});
        }
        return false;
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    /**
     * Lines are joined with a line feed, so markup split across lines keeps its whitespace.
     */
    private String readFile(final Path fullPath) throws IOException {
        // readAllLines strips each line terminator, so CRLF lines come back joined by a bare line
        // feed. Lines "a" and "b" give "a\nb\n", and an empty file gives an empty string.
        // Malformed UTF-8 throws a MalformedInputException, which is an IOException and is caught
        // by the caller.
        final List<String> lines = Files.readAllLines(fullPath, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        for(String line : lines){
            builder.append(line).append('\n');
        }
        return builder.toString();
    }
}
