package com.jaltatia.cas.login;

import com.jaltatia.cas.executor.ShellCommandExecutor;

import java.io.IOException;
import java.security.Principal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Custom Login Module which checks if given username and password match
 * to JMX login and password.
 */
public class TomcatJMXLoginModule implements LoginModule {
    
    public static final String INSTALL_DIR_VAR = "INSTALL_DIR";
    /**
     * If the variable is unset, string concatenation makes both paths start with "null/".
     */
    public static final String INSTALL_DIR = System.getenv(INSTALL_DIR_VAR);
    public static final String PATH_CAS_PROPS = INSTALL_DIR + "/config/cas-settings.properties";
    public static final String PATH_CRYPT_SH = INSTALL_DIR + "/misc/crypt.sh";
    public static final String PROP_LOGIN = "tomcatJmxLogin";
    public static final String PROP_PASSWORD = "tomcatJmxPassword";
    public static final String CB_USERNAME = "username";
    public static final String CB_PASSWORD = "password";

    private Subject subject;
    private CallbackHandler callbackHandler;
    private Map<String, ?> options;

    private String username;
    private char password[];

    /**
     * succeeded is set by login and commitSucceeded by commit; abort picks its path from both.
     */
    private boolean succeeded = false;
    private boolean commitSucceeded = false;

    private JMXPrincipal user;

    /**
     * Initialize this LoginModule.
     * 
     * @param subject
     *            the Subject to be authenticated.
     * @param callbackHandler
     *            a CallbackHandler for communication with the end user (prompting for username and password, for example).
     * @param sharedState
     *            shared LoginModule state.
     * @param options
     *            options specified in the login Configuration for this particular LoginModule.
     */
    @Override
    public void initialize(final Subject subject, final CallbackHandler callbackHandler, final Map<String, ?> sharedState, final Map<String, ?> options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.options = options;
    }

    private LoginException loginExWithCause(String message, Throwable cause) {
        LoginException loginException = new LoginException(message);
        loginException.initCause(cause);
        return loginException;
    }

    /**
     * Method to authenticate a Subject (phase 1).
     * 
     * @throws LoginException
     *             if the authentication fails
     * @return true if the authentication succeeded, or false if this LoginModule should be ignored.
     */
    @Override
    public boolean login() throws LoginException {
        final Properties storedCredentials;
        try {
            storedCredentials = getStoredCredentials();
        } catch (Exception e) {
            // Only the message is kept here, not the cause. Nothing has been read from the user
            // yet, so there is nothing to clean.
            throw new LoginException("Error: unable to load the password file: " + e.getMessage());
        }
        
        try {
            attemptAuthentication(storedCredentials);
            succeeded = true;
            return true;
        } catch (LoginException le) {
            // Credentials are wiped before rethrowing, and succeeded stays false, so commit and
            // abort later return false.
            cleanState();
            throw le;
        }
        
    }
    
    private String executeShellCommand(String command, String... args) throws LoginException {
        ShellCommandExecutor executor = new ShellCommandExecutor(command, args);
        List<String> output;
        try {

            // On a non-zero exit, the error output lines are joined with newlines into the
            // exception message.
            if (executor.execute() != 0) {
                StringBuilder sb = new StringBuilder();
                for (String outputLine : executor.getErrorOutput()) {
                    sb.append(outputLine).append("\n");
                }
                throw new LoginException("Unable to execute shell command due the following error: " + sb.toString());
            }

            output = executor.getCommandOutput();
            // Empty output also counts as failure, so output.get(0) below always has a line to
            // read.
            if (output.isEmpty()) {
                throw new LoginException("Unable to read shell command output");
            }
        } catch (IOException e) {
            throw loginExWithCause("Unable to execute shell command", e);
        }
        // Only the first line of standard output is returned; the other lines are ignored.
        return output.get(0);
    }
    
    private String extractJmxLogin(String propLine) {
        final String defaultReturnValue = "";
        
        if (propLine == null || propLine.isEmpty()) {
            return defaultReturnValue;
        }
        
        // For example, "tomcatJmxLogin=jmxadmin" gives "jmxadmin", while "a=b=c" or a line with no
        // "=" gives "".
        final String prop[] = propLine.split("=");
        return prop.length == 2 ? prop[1] : defaultReturnValue;
    }

    private Properties getStoredCredentials() throws Exception {
        String jmxPassword = executeShellCommand(PATH_CRYPT_SH, "getProperty", PATH_CAS_PROPS, PROP_PASSWORD);
        // grep matches any line containing the key, and only the first output line is used as the
        // login line.
        String jmxLogin = extractJmxLogin(executeShellCommand("grep", PROP_LOGIN, PATH_CAS_PROPS));
        
        Properties storedCredentials = new Properties();
        // Only one entry is stored, keyed by the configured login, so any other user name looks up
        // null.
        storedCredentials.setProperty(jmxLogin, jmxPassword);
        return storedCredentials;
    }

    private void initializeUsernameAndPassword() throws LoginException {
        if (callbackHandler == null) {
            throw new LoginException("Error: no CallbackHandler available to garner authentication information from the user");
        }
        
        Callback callbacks[] = new Callback[2];
        callbacks[0] = new NameCallback(CB_USERNAME);
        callbacks[1] = new PasswordCallback(CB_PASSWORD, false);
        
        try {
            callbackHandler.handle(callbacks);
            username = ((NameCallback) callbacks[0]).getName();

            char[] tmpPassword = ((PasswordCallback) callbacks[1]).getPassword();
            // The password is copied before clearPassword, because clearing wipes the callback's
            // own array.
            password = new char[tmpPassword.length];
            System.arraycopy(tmpPassword, 0, password, 0, tmpPassword.length);
            ((PasswordCallback) callbacks[1]).clearPassword();

        } catch (java.io.IOException ioe) {
            throw loginExWithCause(ioe.toString(), ioe);

        } catch (UnsupportedCallbackException uce) {
            throw loginExWithCause("Error: " + uce.getCallback().toString() + " not available to garner authentication information " + "from the user", uce);

        }
    }
    
    private void comparePasswords(String storedPassword) throws LoginException {
        if (storedPassword == null) {
            throw new FailedLoginException("Invalid username or password");
        }
        
        // A null stored password (unknown user) is rejected above with its own message.
        if (!storedPassword.equals(new String(password))) {
            throw new FailedLoginException("Invalid username or password pair");
        }
    }

    private void attemptAuthentication(Properties storedCredentials) throws LoginException { 
        // Initialize User Name and Password
        initializeUsernameAndPassword();
        
        // Look up the stored password for the user.
        String storedPassword = storedCredentials.getProperty(username);
        
        // Match the password from the store with password supplied.
        comparePasswords(storedPassword);

        // The principal is created only after a match, and it is added to the subject in commit,
        // not here.
        user = new JMXPrincipal(username);
    }

    private Set<Principal> getSubjectPrincipals() throws LoginException {
        // A read-only subject clears the credentials and fails both commit and logout.
        if (subject.isReadOnly()) {
            cleanState();
            throw new LoginException("Subject is read-only");
        }        
        return subject.getPrincipals();
    }

    /**
     * Method to commit the authentication process (phase 2).
     * 
     * @throws LoginException
     *             if the commit fails
     * @return true if this method succeeded, or false if this LoginModule should be ignored.
     */
    @Override
    public boolean commit() throws LoginException {
        if (!succeeded) {
            return false;
        }
        
        // Login and commit succeeded, add user to the Subject
        getSubjectPrincipals().add(user);

        // The credentials are wiped once the principal is added; user is kept so logout can remove
        // it.
        cleanState();
        commitSucceeded = true;
        return true;
    }

    /**
     * Method to abort the authentication process (phase 2).
     * 
     * @throws LoginException
     *             if the abort fails
     * @return true if this method succeeded, or false if this LoginModule should be ignored.
     */
    @Override
    public boolean abort() throws LoginException {
        if (!succeeded) {
            return false;
        }

        // Abort after a failed commit only discards local state, while abort after a successful
        // commit also removes the principal again.
        if (!commitSucceeded) {
            // Login succeeded but overall authentication failed
            succeeded = false;
            cleanState();
            user = null;
        } else {            
            // Overall authentication succeeded and commit succeeded, but someone else's commit failed
            logout();
        }
        return true;
    }

    /**
     * Logout a user.
     * 
     * @throws LoginException
     *             if the logout fails
     * @return true if this method succeeded, or false if this LoginModule should be ignored.
     */
    @Override
    public boolean logout() throws LoginException {
        getSubjectPrincipals().remove(user);

        cleanState();
        succeeded = false;
        commitSucceeded = false;
        user = null;
        return true;
    }

    private void cleanState() {
        username = null;
        if (password != null) {
            // The array is overwritten with spaces before the reference is dropped, so the
            // characters do not stay in memory.
            Arrays.fill(password, ' ');
            password = null;
        }
    }
}
