/*
 * Exercises the console's bulk import from start to finish. It first builds an admin session from
 * a stub request to confirm that the configured directory counts as OpenLDAP. It then posts a
 * multipart CSV upload to BulkImportServlet and polls the directory until the uploaded uids
 * appear. Requests and responses are JDK dynamic proxies that answer only the few methods named in
 * their handlers and return null for everything else. The servlet replies with an "InProgress"
 * status, so the checks poll the directory with a bounded wait. The second test feeds the form in
 * 16-byte reads and checks that the password part still reaches the stored user.
 */
package com.jaltatia.aads.oamp.server.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.ac.client.response.AdminSessionInfo;
import com.jaltatia.cas.ac.server.services.AdminSessionServiceImpl;
import com.jaltatia.cas.directory.DirectoryFactory;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.directory.search.DirectoryDataProviderTest;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.Crypt;
import org.junit.jupiter.api.Test;

/**
 * The console's bulk import against the seed LDAP of scripts/ldap.sh, configured as the directory
 * installed with the product (config/install.properties INCLUDE_OPENLDAP), and the Cassandra of the
 * project's scripts.
 */
class BulkImportServletTest {

    /**
     * Multipart boundary shared by the body delimiters and the Content-Type header in upload, so
     * the two always agree.
     */
    private static final String BOUNDARY = "----bulkimport";

    @Test
    void consoleOffersBulkImportAndTheUploadedUsersAreAddedToTheLocalDirectory() throws Exception {
        // Creates the schema the program's start creates; the listener is given no context event
        // here.
        new CasSchemaUpgradeListener().contextInitialized(null);
        // Stores the seed LDAP as the configured directory and keeps its parameters, so a separate
        // directory service can check the result later.
        ServerConfigParams directory = DirectoryDataProviderTest.saveSeedDirectory();
        HttpServletRequest request = request();
        // An anonymous subclass whose initializer replaces perThreadRequest, so getSessionInfo on
        // this thread reads the stub request, whose boolean methods all answer true.
        AdminSessionInfo session = new AdminSessionServiceImpl() {
            {
                perThreadRequest = ThreadLocal.withInitial(() -> request);
            }
        }.getSessionInfo();
        assertTrue(session.isOpenLdap(), "the console hides Bulk Import");

        // Random uids keep reruns against the same directory from meeting users left by earlier
        // runs.
        String first = "bulk-" + UUID.randomUUID();
        String second = "bulk-" + UUID.randomUUID();
        // Header row uid,cn,sn,mail, then one row per user; each mail is built from its uid, so
        // every row is distinct.
        String csv = "uid,cn,sn,mail\n" + first + ",First Bulk,Bulk," + first + "@example.com\n"
                + second + ",Second Bulk,Bulk," + second + "@example.com\n";
        StringWriter answer = new StringWriter();
        // The reply written to the StringWriter is only the import status; the users themselves
        // are checked through the directory below.
        new BulkImportServlet().doPost(upload(csv), response(answer));
        assertTrue(answer.toString().contains("InProgress"), answer.toString());

        // A fresh directory service built from the stored configuration, independent of the
        // servlet, is used to look the users up.
        DirectoryService service = DirectoryFactory.getDirectoryService(directory.getDirectoryConfig());
        for (String uid : new String[] { first, second }) {
            ResultObject user = null;
            // Up to 100 tries 100 ms apart gives each uid about 10 seconds; the loop stops as soon
            // as a search returns a user.
            for (int i = 0; i < 100 && user == null; i++) {
                Thread.sleep(100);
                user = service.searchByUid(uid, Collections.singleton("mail"), true);
            }
            assertNotNull(user, uid + " was not imported");
            // Imported users must land under the seed directory's ou=Users,dc=example,dc=com
            // branch.
            assertTrue(user.getDn().endsWith(",ou=Users,dc=example,dc=com"), user.getDn());
        }
    }

    @Test
    void theImportedUserGetsTheUploadedPasswordWhenTheFormArrivesInPieces() throws Exception {
        new CasSchemaUpgradeListener().contextInitialized(null);
        ServerConfigParams directory = DirectoryDataProviderTest.saveSeedDirectory();
        // Waits up to about 10 seconds while the OPEN_LDAP_BULK_UPLOAD sync status reads
        // InProgress, so an import started earlier, such as by the other test, is not still
        // running when this one posts.
        for (int i = 0; i < 100 && "InProgress".equals(AADSStoresHolder.getSyncTimeDAO()
                .findSyncStatusByType("OPEN_LDAP_BULK_UPLOAD")); i++) {
            Thread.sleep(100);
        }

        String uid = "bulk-" + UUID.randomUUID();
        StringWriter answer = new StringWriter();
        // A chunk of 16 makes every bulk read return at most 16 bytes, so boundaries and part
        // headers arrive split across reads.
        new BulkImportServlet().doPost(upload("uid,cn,sn,mail\n" + uid + ",Piece Bulk,Bulk," + uid + "@example.com\n", 16),
                response(answer));
        assertTrue(answer.toString().contains("InProgress"), answer.toString());

        DirectoryService service = DirectoryFactory.getDirectoryService(directory.getDirectoryConfig());
        ResultObject user = null;
        for (int i = 0; i < 100 && user == null; i++) {
            Thread.sleep(100);
            // Asks for userPassword so the stored hash can be checked against the form's password.
            user = service.searchByUid(uid, Collections.singleton("userPassword"), true);
        }
        assertNotNull(user, uid + " was not imported");
        Object stored = user.getAttributeValueAtIndex("userPassword", 0);
        // The attribute value may come back as bytes or as another object; both become text, and
        // then as many leading characters as "{CRYPT}" has are dropped to leave the bare hash.
        String hash = (stored instanceof byte[] ? new String((byte[]) stored, StandardCharsets.UTF_8) : String.valueOf(stored))
                .substring("{CRYPT}".length());
        // Crypt.crypt takes its salt and algorithm from the stored hash, so hashing "welcome1"
        // again yields the same string only if that password was stored.
        assertEquals(hash, Crypt.crypt("welcome1", hash));
    }

    private static HttpServletRequest upload(String csv) {
        // With Integer.MAX_VALUE as the chunk, each read is limited only by the caller's buffer.
        return upload(csv, Integer.MAX_VALUE);
    }

    /**
     * The form the console posts: the file under its own name, then the users' password; the
     * stream hands out at most chunk bytes a read, as the network delivers them.
     */
    private static HttpServletRequest upload(String csv, int chunk) {
        // A file part named users.csv with filename and text/csv type, then a password part
        // holding welcome1, then the closing boundary with its trailing "--"; all lines end in
        // CRLF as multipart requires.
        String body = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"users.csv\"; filename=\"users.csv\"\r\n"
                + "Content-Type: text/csv\r\n\r\n" + csv + "\r\n--" + BOUNDARY
                + "\r\nContent-Disposition: form-data; name=\"password\"\r\n\r\nwelcome1\r\n--" + BOUNDARY + "--\r\n";
        // Encoded once in UTF-8, so the advertised content length matches exactly the bytes the
        // stream hands out.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        ServletInputStream stream = new ServletInputStream() {
            @Override
            public int read() {
                return in.read();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                // Math.min caps each read at the chunk size; for example, a 4096-byte request with
                // a chunk of 16 returns 16 bytes, and -1 once the body is used up.
                return in.read(b, off, Math.min(len, chunk));
            }

            @Override
            public boolean isFinished() {
                // The stream counts as finished once no buffered bytes remain.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                // The whole body is already in memory, so reads never block; the stream is always
                // ready and the read listener is ignored.
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener) {
            }
        };
        // Answers only the method, the multipart content type with the boundary, the content
        // length in its int and long forms, and the input stream; any other method returns null.
        return (HttpServletRequest) Proxy.newProxyInstance(BulkImportServletTest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getMethod":
                        return "POST";
                    case "getContentType":
                        return "multipart/form-data; boundary=" + BOUNDARY;
                    case "getContentLength":
                        return bytes.length;
                    case "getContentLengthLong":
                        return (long) bytes.length;
                    case "getInputStream":
                        return stream;
                    default:
                        return null;
                    }
                });
    }

    /**
     * Stub request for the session lookup: every method returning primitive boolean answers true,
     * and every other method returns null.
     */
    private static HttpServletRequest request() {
        return (HttpServletRequest) Proxy.newProxyInstance(BulkImportServletTest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class },
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);
    }

    /**
     * The servlet's output goes through getWriter into the caller's StringWriter; every other
     * response method returns null.
     */
    private static HttpServletResponse response(StringWriter answer) {
        PrintWriter writer = new PrintWriter(answer);
        return (HttpServletResponse) Proxy.newProxyInstance(BulkImportServletTest.class.getClassLoader(),
                new Class<?>[] { HttpServletResponse.class },
                (proxy, method, args) -> "getWriter".equals(method.getName()) ? writer : null);
    }
}
