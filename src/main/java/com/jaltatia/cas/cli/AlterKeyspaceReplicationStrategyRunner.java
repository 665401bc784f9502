/*
 * Implements the alterKeyspaceRepStrategy command. It checks for exactly two arguments, then
 * passes the flag to an AlterKeyspaceDAOImpl: -u calls updateKeyspaces and -r calls
 * revertKeyspaces. One SessionFactory is built when the runner is constructed and shared by every
 * run, while a new DAO wrapping it is created on each call. A store failure becomes exit code 1
 * with a message on the error stream. A wrong argument count or an unknown flag is thrown as
 * CommandFormatException.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.datastore.AlterKeyspaceDAOImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

import java.io.PrintStream;

/**
 * 
 * Command runner for modifying the keyspace replication strategy
 */
public class AlterKeyspaceReplicationStrategyRunner implements CommandRunner {
    private static final Logger LOGGER = LoggerManager
            .getLogger(AlterKeyspaceReplicationStrategyRunner.class.getName());

    /**
     * Created once in the constructor and handed to each new DAO, so repeated runs share it.
     */
    private SessionFactory sessionFactory;
    private AlterKeyspaceDAOImpl alterKeyspaceDao;

    public  AlterKeyspaceReplicationStrategyRunner() {
        this.sessionFactory = new SessionFactory();    
    }
    
    @Override
    public int runCommand(String[] args, PrintStream outputStream,
            PrintStream errorStream) throws CommandFormatException {
        if (args.length != 2) {
            throw new CommandFormatException("Wrong no of arguments");
        }
        try { 
            alterKeyspaceDao = new AlterKeyspaceDAOImpl(sessionFactory);

            // Flags match case-insensitively, so -U and -u both take the update path; args[0] is
            // never read.
            if (args[1].equalsIgnoreCase("-u")) {
                alterKeyspaceDao.updateKeyspaces();
                LOGGER.fine("Keyspaces updated successfully to NetworkTopologyStrategy");
                outputStream.println("Keyspaces updated successfully to NetworkTopologyStrategy");
            } else if (args[1].equalsIgnoreCase("-r")) {

                alterKeyspaceDao.revertKeyspaces();
                LOGGER.fine("Keyspaces updated successfully to SimpleStrategy");
                outputStream.println("Keyspaces updated successfully to SimpleStrategy");
            } else {
                LOGGER.fine("Invalid Argument : " + args[1]);
                // The catch clause only takes CommonDataStoreException, so this exception leaves
                // the method as a format error instead of becoming exit code 1.
                throw new CommandFormatException("Invalid argument : " + args[1]);
            }
            return 0;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error updating keyspaces");
            errorStream.println("Error updating keyspaces");
            return 1;
        }
    }

    @Override
    public String getCommandString() {
        return "alterKeyspaceRepStrategy";
    }

    @Override
    public void printUsage(PrintStream stream) {
        stream.print(getCommandString());
        stream.println(" [ -u | -r ]");
    }

}
