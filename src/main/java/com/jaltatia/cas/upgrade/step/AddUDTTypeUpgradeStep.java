/*
 * Creates a Cassandra user defined type from a list of field definitions and drops it on rollback.
 * Both directions first ask SessionFactory.typeExists for keyspace.typeName, so an upgrade over an
 * existing type, or a rollback of a missing one, prints a skip line instead of running a
 * statement. The CREATE TYPE text is built in a StringBuilder while each field is echoed to the
 * print stream, and store failures are rethrown as UpgradeExceptions naming the type.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;
import java.util.Collection;

/**
 * Upgrade step that adds a new UDT (user defined type) to the data store.
 */
public class AddUDTTypeUpgradeStep extends UpgradeStep {

    private final SessionFactory sessionFactory;
    private final String keyspace;
    private final String typeName;
    /**
     * Holds full ColumnDefinition objects, not bare names; the name and the type of each are
     * written into the CREATE TYPE statement in iteration order.
     */
    private final Collection<ColumnDefinition> fieldNames;

    /**
     * Constructor.
     * @param sessionFactory SessionFactory
     * @param keyspace keyspace
     * @param typeName user defined type
     * @param fieldNames field names
     * @param startingVersion startingVersion
     * @param resultingVersion resultingVersion
     */
    public AddUDTTypeUpgradeStep(SessionFactory sessionFactory, String keyspace, String typeName,
          Collection<ColumnDefinition> fieldNames,
          String startingVersion, String resultingVersion) {

      // Unlike the other steps, this constructor takes the versions after the schema arguments, so
      // callers must pass them last.
      super(startingVersion,resultingVersion);

      this.sessionFactory = sessionFactory;
      this.keyspace = keyspace;
      this.typeName = typeName;
      this.fieldNames = fieldNames;

    }


    @Override
    public boolean canBeRolledBack() {
      return true;
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
      printStream.println("Dropping Type " + this.typeName + " from " + this.keyspace);

      boolean alreadyExists;
      try {
          alreadyExists = sessionFactory.typeExists(this.keyspace,this.typeName);
      } catch (CommonDataStoreException e) {
          throw new UpgradeException(
                  "Could not query system table for User Defined Type " + this.typeName + " in " + this.keyspace, e);
      }

      if (alreadyExists) {
          // The type is qualified with the keyspace, so the drop works whatever the session's
          // current keyspace is; Cassandra refuses to drop a type still used by a table or another
          // type, and that error surfaces here as an UpgradeException.
          SimpleStatement dropStatement = new SimpleStatement("DROP TYPE " + this.keyspace +"."+ this.typeName);

          try {
              sessionFactory.execute(dropStatement);
          } catch (CommonDataStoreException e) {
              throw new UpgradeException("Could not drop type " + this.typeName + " in " + this.keyspace, e);
          }
          printStream.println(" - Type dropped.");
      } else {
          printStream.println(" - Skipped as the Type did not exist.");
      }
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Adding Type " + this.typeName + " to " + this.keyspace);

        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.typeExists(this.keyspace,this.typeName);
        } catch (CommonDataStoreException e) {
            throw new UpgradeException(
                    "Could not query system table for user defined type " + this.typeName+ " in " + this.keyspace, e);
        }

        if (!alreadyExists) {

            StringBuilder builder = new StringBuilder();

            builder.append("CREATE TYPE   ").append(this.keyspace).append(".").append(this.typeName);
            builder.append(" ( ");
            // Fields are printed and appended as name and type pairs in the same pass, so the
            // printed list and the statement share one order.
            for (ColumnDefinition column : fieldNames) {
                printStream.println("\t" + column.toShortString());
                builder.append(column.getName()).append(" ").append(column.getType()).append(", ");
            }

            builder.append(")");

            SimpleStatement columnStatement = new SimpleStatement(builder.toString());
            // The full statement is printed before it runs, so the text of a failing CREATE TYPE
            // appears in the output ahead of the error.
            printStream.println("Statement :: "+columnStatement.getQueryString());
            try {
                sessionFactory.execute(columnStatement);

            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not create user defined type " + this.typeName + " in " + this.keyspace, e);
            }
            printStream.println(" - UDT Type added.");

        } else {
            printStream.println(" - Skipped as it already exists.");
        }
    }

}
