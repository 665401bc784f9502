/*
 * Logs in through the JAAS configuration file with a callback handler that answers the name and
 * password, then collects the roles the modules put into a group principal named "Roles". It
 * covers users of the seed LDAP, cluster servers registered in Cassandra with an authentication
 * token, and the JMX login of a separate JVM started with the platform's remote JMX agent. The
 * schema is upgraded once before all tests, and the LDAP test is skipped when nothing listens on
 * the seed port.
 */
package com.jaltatia.cas.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.jaltatia.cas.cli.MemoryUsageDetail;
import com.jaltatia.cas.cli.MemoryUsageRetrieverImpl;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.server.services.OperationException;
import com.jaltatia.cas.server.services.RemoteMbeanServiceHandler;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Principal;
import java.security.URIParameter;
import java.security.acl.Group;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;

import com.datastax.driver.core.querybuilder.QueryBuilder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The login modules as the program's JAAS configuration (config/jaas.conf) stacks them, against the
 * seed LDAP of scripts/ldap.sh (127.0.0.1:10389), the cluster servers in Cassandra and, for a JVM's
 * JMX agent, the JMX login of cas-settings.properties. The JVM needs
 * the java.security.acl.Group stand-in (stubs/patch-java.base).
 */
class LoginModulesTest {

    private static Configuration jaasConfig;

    @BeforeAll
    static void setUp() throws Exception {
        // The configuration is loaded straight from the file, so no login system property is
        // needed in this JVM; every LoginContext below is given this Configuration.
        jaasConfig = Configuration.getInstance("JavaLoginConfig",
                new URIParameter(new File("config/jaas.conf").toURI()));
        // Brings the schema to version 1.0 with the steps of both stores, so registerServer and
        // the server login module find their tables.
        new SchemaUpgrade("login-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps)
                .add(ClusterStore::addVersionColumn)
                .run(System.out, "1.0");
    }

    @Test
    void seedLdapUserLogsInAndWrongPasswordIsRefused() throws Exception {
        // assumeTrue makes the test count as skipped, not failed, when the LDAP port does not
        // answer.
        assumeTrue(ldapIsUp(), "seed LDAP is not running on 127.0.0.1:10389");

        Subject subject = login("CasLogin", "alice", "alicepw");
        assertTrue(roles(subject).contains("engineering"));
        // the role the user services (contacts, iView search) allow
        assertTrue(roles(subject).contains("USERS"));

        // A refused password surfaces from LoginContext.login as FailedLoginException, which
        // assertThrows checks by exact class or subclass.
        assertThrows(FailedLoginException.class, () -> login("CasLogin", "alice", "wrong"));
        // The mail address logs in too (a CONF deployment's login name), with the same roles.
        assertTrue(roles(login("CasLogin", "alice@example.com", "alicepw")).contains("engineering"));

        // The combined module takes the LDAP password only when it is marked as such.
        assertTrue(roles(login("CasServerAndLdapLogin", "alice", "ldap:alicepw")).contains("engineering"));
        // The same password without its marker is refused by the combined module.
        assertThrows(FailedLoginException.class, () -> login("CasServerAndLdapLogin", "alice", "alicepw"));
    }

    @Test
    void serverTokenGivesServerRoleAndWrongTokenIsRefused() throws Exception {
        // A random id and name per run keep this test's rows apart from any left by earlier runs
        // or other servers.
        String serverId = UUID.randomUUID().toString();
        String fqdn = "node-" + serverId + ".example";
        // Only the hash of the token is stored with the server; the plain token is what the client
        // sends after the "cert:" prefix.
        String token = ClusterStore.generateAuthenticationToken();
        new ClusterStore().registerServer(
                new ClusterServer(serverId, fqdn, "127.0.0.2", "TEST", CommonUtils.getHash(token)), 60);
        try {
            Subject subject = login("CasLogin", fqdn, "cert:" + token);
            assertTrue(roles(subject).contains("SERVERTOSERVER"));

            // One extra character changes the hash, so the stored value no longer matches.
            assertThrows(FailedLoginException.class, () -> login("CasLogin", fqdn, "cert:" + token + "x"));
        } finally {
            // The program takes every registered server for a cluster node, so the test one goes again.
            SessionFactory sessionFactory = new SessionFactory();
            // Both the registered and the live server rows are removed by server_id, in the
            // CAS_Common_Data keyspace.
            sessionFactory.execute(QueryBuilder.delete().from("CAS_Common_Data", "cluster_servers")
                    .where(QueryBuilder.eq("server_id", serverId)));
            sessionFactory.execute(QueryBuilder.delete().from("CAS_Common_Data", "cluster_live_servers")
                    .where(QueryBuilder.eq("server_id", serverId)));
        }
    }

    @Test
    void jmxAgentLogsInTheStoredJmxLoginOnly() throws Exception {
        // The agent's login module reads the settings of $INSTALL_DIR through $INSTALL_DIR/misc/crypt.sh.
        Path install = Paths.get(System.getProperty("com.jaltatia.aem.install.dir"));
        // The child processes use this JVM's java binary and class path, so JmxAgent and
        // CommonCryptoCliTool can be loaded there.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        String classPath = System.getProperty("java.class.path");
        Path crypt = install.resolve("misc/crypt.sh");
        Files.createDirectories(crypt.getParent());
        // The script runs the crypto CLI tool with the install folder as a system property; the
        // paths are single-quoted so spaces in them survive, and "$@" passes the caller's
        // arguments on unchanged.
        Files.write(crypt, Arrays.asList("#!/bin/sh", "exec '" + java + "' -cp '" + classPath + "' -Dcom.jaltatia.aem.install.dir='"
                + install + "' com.jaltatia.cas.cli.CommonCryptoCliTool \"$@\""));
        // setExecutable returns false when the permission could not be set, and the login module
        // could not run the script then.
        assertTrue(crypt.toFile().setExecutable(true));
        int port;
        // Binding port 0 finds a free port, and closing the socket releases it for the agent JVM
        // to take.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Turns on the remote JMX agent on that port, bound to loopback, with authentication
        // through the TomcatJMX entry of jaas.conf and no SSL; the RMI host name keeps the agent's
        // stubs pointing at 127.0.0.1.
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", classPath, "-Djava.rmi.server.hostname=127.0.0.1",
                "-Dcom.sun.management.jmxremote.port=" + port, "-Dcom.sun.management.jmxremote.host=127.0.0.1",
                "-Dcom.sun.management.jmxremote.authenticate=true", "-Dcom.sun.management.jmxremote.ssl=false",
                "-Dcom.sun.management.jmxremote.login.config=TomcatJMX", "-Djava.security.auth.login.config=config/jaas.conf",
                JmxAgent.class.getName()).inheritIO();
        // The login module finds the settings and crypt.sh through this variable.
        builder.environment().put("INSTALL_DIR", install.toString());
        Process agent = builder.start();
        try {
            String url = "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi";
            // the CLI's memoryUsage, with tomcatJmxLogin/tomcatJmxPassword of cas-settings.properties
            List<MemoryUsageDetail> usage = null;
            // The agent needs time to start, so connection failures are retried once a second:
            // attempts run for i from 0 to 30, and the failure at i == 30 is rethrown, which is 31
            // attempts over about 30 seconds of waiting.
            for (int i = 0; usage == null; i++) {
                try {
                    usage = new MemoryUsageRetrieverImpl("127.0.0.1", String.valueOf(port)).getMemoryUsage();
                } catch (OperationException e) {
                    if (i == 30) {
                        throw e;
                    }
                    Thread.sleep(1000);
                }
            }
            assertEquals(2, usage.size());
            // A wrong password and a connection with no credentials are both refused by the agent
            // with SecurityException.
            assertThrows(SecurityException.class, () -> new RemoteMbeanServiceHandler(url, "controlRole", "wrong"));
            assertThrows(SecurityException.class, () -> new RemoteMbeanServiceHandler(url));
        } finally {
            // Ends the agent, which would otherwise sit in its sleep for up to two minutes.
            agent.destroy();
        }
    }

    /** A JVM whose JMX agent the test logs in to. */
    public static class JmxAgent {
        /**
         * Only keeps the JVM alive for two minutes; the JMX agent itself comes from the options it
         * is started with.
         */
        public static void main(String[] args) throws InterruptedException {
            Thread.sleep(120_000);
        }
    }

    /**
     * Each login uses a fresh Subject; the handler leaves callback types other than name and
     * password unanswered, and a refusal is thrown from login as a LoginException.
     */
    private static Subject login(String appName, String user, String password) throws Exception {
        CallbackHandler handler = callbacks -> {
            for (Callback callback : callbacks) {
                if (callback instanceof NameCallback) {
                    ((NameCallback) callback).setName(user);
                } else if (callback instanceof PasswordCallback) {
                    ((PasswordCallback) callback).setPassword(password.toCharArray());
                }
            }
        };
        LoginContext loginContext = new LoginContext(appName, new Subject(), handler, jaasConfig);
        loginContext.login();
        return loginContext.getSubject();
    }

    /**
     * Only Group principals named "Roles" count, and the names of their members are collected; a
     * subject without such a group gives an empty set.
     */
    private static Set<String> roles(Subject subject) {
        Set<String> roles = new HashSet<>();
        for (Group group : subject.getPrincipals(Group.class)) {
            if ("Roles".equals(group.getName())) {
                for (Principal member : Collections.list(group.members())) {
                    roles.add(member.getName());
                }
            }
        }
        return roles;
    }

    /**
     * Any failure to connect within one second, including a refused connection, counts as the LDAP
     * being down.
     */
    private static boolean ldapIsUp() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 10389), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
