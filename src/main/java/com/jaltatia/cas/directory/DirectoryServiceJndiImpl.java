/*
 * Runs LDAP searches and creates entries in one directory through the JDK's JNDI LDAP provider.
 * Two search overloads fill in defaults and hand off to the third. That one builds SearchControls
 * for doSearch, which opens a context, turns each hit into a ResultObject and closes both in
 * finally. searchByDn, its retrying form and searchByUid build their own filters and controls and
 * then go the same way. No connection is held between calls. The only mutable state is the base
 * DN, which searches without an explicit base read.
 */
package com.jaltatia.cas.directory;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * DirectoryService over JNDI's LDAP provider. Every operation opens a pooled connection bound with
 * the configured DN and credential, and closes it afterwards.
 */
public class DirectoryServiceJndiImpl implements DirectoryService
{
    private static final Logger LOGGER = LoggerManager.getLogger(DirectoryServiceJndiImpl.class.getName());

    /**
     * Both timeouts are read once, at class load, from system properties named after this class
     * plus .connectTimeout or .readTimeout. They stay strings, the form they take in the JNDI
     * environment, and default to 10000 and 60000 milliseconds.
     */
    private static final String CONNECT_TIMEOUT_MS = System.getProperty(DirectoryServiceJndiImpl.class.getName() + ".connectTimeout", "10000");

    private static final String READ_TIMEOUT_MS = System.getProperty(DirectoryServiceJndiImpl.class.getName() + ".readTimeout", "60000");

    private static final String ALL_OBJECTS_FILTER = "(objectClass=*)";

    private final DirectoryConfig config;

    /**
     * Starts as the configured base DN and can be replaced through setBaseCtxDN without changing
     * the config. Being volatile, a new value is seen by searches on other threads.
     */
    private volatile String baseCtxDN;

    public DirectoryServiceJndiImpl(DirectoryConfig config)
    {
        this.config = config;
        this.baseCtxDN = config.getBaseCtxDN();
    }

    @Override
    public DirectoryConfig getConfig()
    {
        return config;
    }

    @Override
    public String getBaseCtxDN()
    {
        return baseCtxDN;
    }

    @Override
    public void setBaseCtxDN(String baseCtxDN)
    {
        this.baseCtxDN = baseCtxDN;
    }

    @Override
    public DirectoryResults search(String filter, Object[] filterArgs, String[] returnAttributes) throws NamingException, IOException
    {
        return search(filter, filterArgs, returnAttributes, 0L);
    }

    @Override
    public DirectoryResults search(String filter, Object[] filterArgs, String[] returnAttributes, long countLimit)
            throws NamingException, IOException
    {
        return search(filter, baseCtxDN, config.getSearchScope(), filterArgs, returnAttributes, countLimit);
    }

    @Override
    public DirectoryResults search(String filter, String searchBase, int searchScope, Object[] filterArgs, String[] returnAttributes,
            long countLimit) throws NamingException, IOException
    {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(searchScope);
        controls.setCountLimit(countLimit);
        controls.setReturningAttributes(returnAttributes);
        return doSearch(searchBase == null ? "" : searchBase, filter, filterArgs, controls);
    }

    @Override
    public DirectoryResults searchByDn(String dn, String filter, Object[] filterArgs, String[] returnAttributes, long countLimit)
            throws NamingException, IOException
    {
        SearchControls controls = new SearchControls();
        // OBJECT_SCOPE reads only the entry named by dn, never its children, so the result holds
        // at most one entry; with no filter, the match-all filter returns that entry whatever it
        // holds.
        controls.setSearchScope(SearchControls.OBJECT_SCOPE);
        controls.setCountLimit(countLimit);
        controls.setReturningAttributes(returnAttributes);
        String effectiveFilter = CommonUtils.isStringNullOrEmpty(filter) ? ALL_OBJECTS_FILTER : DirectoryUtils.buildAndOrFilter(true, filter);
        try
        {
            return doSearch(dn, effectiveFilter, filterArgs, controls);
        }
        catch (NameNotFoundException e)
        {
            // The entry no longer exists: nothing found.
            LOGGER.logBuilderFine("No entry with DN ", dn);
            // Returning an empty result here also means searchByDnWithRetry never retries a DN
            // that does not exist.
            return new DirectoryResults();
        }
    }

    @Override
    public DirectoryResults searchByDnWithRetry(String dn, String filter, Object[] filterArgs, String[] returnAttributes,
            long countLimit, int retries) throws NamingException, IOException
    {
        // attempt counts the calls made so far. With retries 3, failures on attempts 1 and 2 are
        // logged and retried, and a failure on attempt 3 is thrown; with retries 0 or 1, only a
        // single attempt runs.
        int attempt = 1;
        while (true)
        {
            try
            {
                // Only CommunicationException and ServiceUnavailableException are retried, and the
                // next attempt starts at once with no pause; any other exception leaves the loop
                // immediately.
                return searchByDn(dn, filter, filterArgs, returnAttributes, countLimit);
            }
            catch (CommunicationException | ServiceUnavailableException e)
            {
                if (attempt >= retries)
                {
                    throw e;
                }
                LOGGER.logBuilderWarn("Search of ", dn, " failed (attempt ", attempt, " of ", retries, "): ", e.getMessage());
                attempt++;
            }
        }
    }

    @Override
    public ResultObject searchByUid(String uid, Set<String> returnAttributes, boolean activeUsersOnly) throws NamingException, IOException
    {
        // The uid never enters the filter text. It stays the {0} placeholder and is passed as a
        // filter argument, which JNDI escapes when it fills it in, so characters such as * or ) in
        // a uid match literally.
        String uidFilter = DirectoryUtils.buildSimpleFilter(config.getUidAttributeID(), "=", "{0}");
        String filter = activeUsersOnly ? DirectoryUtils.buildAndOrFilter(true, uidFilter, config.getActiveUsersFilter()) : uidFilter;
        // A null attribute set becomes a null array, which SearchControls takes as a request for
        // all attributes.
        String[] attrs = returnAttributes == null ? null : returnAttributes.toArray(new String[returnAttributes.size()]);
        // The count limit of 1 reads at most one entry. If several users share the uid, the first
        // one the server sends is returned and the rest are not read.
        DirectoryResults results = search(filter, new Object[] { uid }, attrs, 1L);
        return results.isEmpty() ? null : results.iterator().next();
    }

    @Override
    public void testLdapConnection() throws NamingException, IOException
    {
        // With simple authentication, building the context performs the bind, so a bad URL, DN or
        // credential throws here. The context is closed straight after.
        LdapContext ctx = openContext();
        ctx.close();
    }

    @Override
    public void uploadUsers(Map<String, List<Attribute>> users, String password) throws NamingException
    {
        LdapContext ctx = openContext();
        try
        {
            for (Map.Entry<String, List<Attribute>> user : users.entrySet())
            {
                // true makes attribute IDs case-insensitive, so two attributes whose IDs differ
                // only in case become one, and the later put wins.
                Attributes attributes = new BasicAttributes(true);
                for (Attribute attribute : user.getValue())
                {
                    attributes.put(attribute);
                }
                // A non-null password is added after the given attributes as userPassword,
                // replacing any userPassword among them.
                if (password != null)
                {
                    attributes.put(new BasicAttribute("userPassword", password));
                }
                // Each entry is created on its own. If one createSubcontext fails, the entries
                // added before it stay in the directory and the later ones are skipped; the
                // returned subcontext is closed right away.
                ctx.createSubcontext(user.getKey(), attributes).close();
                LOGGER.logBuilderFine("Added directory entry ", user.getKey());
            }
        }
        finally
        {
            ctx.close();
        }
    }

    private DirectoryResults doSearch(String searchBase, String filter, Object[] filterArgs, SearchControls controls)
            throws NamingException
    {
        DirectoryResults results = new DirectoryResults();
        LdapContext ctx = openContext();
        NamingEnumeration<SearchResult> answer = null;
        try
        {
            LOGGER.logBuilderFinest("LDAP search base=", searchBase, " filter=", filter);
            // With arguments, JNDI fills {0}, {1}, ... from filterArgs and escapes each value;
            // without them, the filter is sent as written.
            answer = filterArgs == null ? ctx.search(searchBase, filter, controls) : ctx.search(searchBase, filter, filterArgs, controls);
            while (answer.hasMore())
            {
                results.add(toResultObject(answer.next()));
                // Stops reading once the count limit is met, for example after the first entry
                // when the limit is 1, so the limit holds here even if the server sends more.
                if (controls.getCountLimit() > 0 && results.size() >= controls.getCountLimit())
                {
                    break;
                }
            }
        }
        catch (javax.naming.SizeLimitExceededException e)
        {
            // The count limit was reached: the entries read so far are the result.
            LOGGER.logBuilderFine("Count limit reached for filter ", filter);
        }
        finally
        {
            // answer is closed before ctx. A failure while closing it is only logged, so
            // ctx.close() still runs and the results already read are returned.
            if (answer != null)
            {
                try
                {
                    answer.close();
                }
                catch (NamingException e)
                {
                    LOGGER.logBuilderFine("Failed to close search results: ", e.getMessage());
                }
            }
            ctx.close();
        }
        return results;
    }

    private ResultObject toResultObject(SearchResult searchResult) throws NamingException
    {
        ResultObject result = new ResultObject(searchResult.getNameInNamespace());
        Attributes attributes = searchResult.getAttributes();
        if (attributes != null)
        {
            NamingEnumeration<? extends Attribute> all = attributes.getAll();
            while (all.hasMore())
            {
                Attribute attribute = all.next();
                NamingEnumeration<?> values = attribute.getAll();
                while (values.hasMore())
                {
                    // Each value of a multi-valued attribute is added on its own under the same
                    // ID. The attributes listed as binary in openContext arrive as byte arrays.
                    result.addAttributeValue(attribute.getID(), values.next());
                }
            }
        }
        return result;
    }

    private LdapContext openContext() throws NamingException
    {
        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, config.getUrl());
        // With a bind DN the context binds with simple authentication; with none it connects
        // anonymously and sends no credential.
        if (!CommonUtils.isStringNullOrEmpty(config.getBindDN()))
        {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, config.getBindDN());
            // A null credential binds as an empty string and skips decryption, so decrypt never
            // receives null.
            env.put(Context.SECURITY_CREDENTIALS, config.getBindCredential() == null ? "" : decrypt(config.getBindCredential()));
        }
        else
        {
            env.put(Context.SECURITY_AUTHENTICATION, "none");
        }
        // SSL is requested only when the config is secure and the URL uses the ldaps scheme; a
        // secure config with a plain ldap URL gets no SSL setting here.
        if (config.isSecure() && config.getUrl() != null && config.getUrl().startsWith("ldaps"))
        {
            env.put(Context.SECURITY_PROTOCOL, "ssl");
        }
        // Asks the JDK provider to pool connections, so closing a context may hand its connection
        // back to the pool rather than drop it.
        env.put("com.sun.jndi.ldap.connect.pool", "true");
        env.put("com.sun.jndi.ldap.connect.timeout", CONNECT_TIMEOUT_MS);
        env.put("com.sun.jndi.ldap.read.timeout", READ_TIMEOUT_MS);
        env.put(Context.REFERRAL, "ignore");
        // These photo attributes come back as byte arrays instead of being decoded as strings.
        env.put("java.naming.ldap.attributes.binary", "jpegPhoto thumbnailPhoto photo");
        return new InitialLdapContext(env, null);
    }

    /**
     * The bind credential as stored: plain, or ENC(...) once scripts/crypt.sh encrypt has run.
     */
    private static String decrypt(String credential) throws NamingException
    {
        try
        {
            return new SecurityServiceAdapter().decrypt(credential);
        }
        catch (SecurityServiceException e)
        {
            // Wraps the failure as a NamingException with the original as root cause, so callers
            // of openContext handle a single exception type.
            NamingException failure = new NamingException("Cannot decrypt the bind credential");
            failure.setRootCause(e);
            throw failure;
        }
    }
}
