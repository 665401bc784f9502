/*
 * Stores user pictures encrypted in one table and their per-user, per-source metadata as JSON in
 * another. Both save paths end in save, which hashes the bytes into an etag, encrypts them under a
 * fresh AES key and random IV, writes the ciphertext under a new UUID, writes metadata holding
 * that id and key, and only then removes the previous picture row. Decrypting needs the key the
 * caller read from that metadata, and deletion resolves the picture id through the metadata before
 * removing both rows. User addresses are lower-cased with the default locale on every path so row
 * keys match.
 */
package com.jaltatia.cas.directory.picture.saver;

import com.jaltatia.cas.directory.domain.LDAPUserDetails;
import com.jaltatia.cas.directory.domain.UserPicture;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Saves and reads user pictures. Each picture is stored encrypted (AES/GCM, a key of its own kept
 * in the picture's metadata) in CAS_Common_Data.picture_store; its metadata (UserPicture: id, key,
 * etag, time, source) goes to User_Picture by user and source.
 */
public class PictureSaver extends AbstractCassandraDataStoreBase
{
    private static final Logger LOGGER = LoggerManager.getLogger(PictureSaver.class.getName());

    private static final String KEYSPACE = "cas_common_data";
    private static final String PICTURES = "picture_store";
    private static final String META = "User_Picture";
    /**
     * GCM nonce size in bytes; every stored blob starts with this many IV bytes.
     */
    private static final int IV_LENGTH = 12;
    /**
     * Authentication tag length; the cipher appends 16 tag bytes to each ciphertext.
     */
    private static final int TAG_BITS = 128;
    /**
     * Ignoring unknown properties lets metadata JSON with fields UserPicture lacks still be read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Shared across calls and threads; SecureRandom supports concurrent use.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final CassandraPreparedStatement putPictureStmt;
    private final CassandraPreparedStatement getPictureStmt;
    private final CassandraPreparedStatement deletePictureStmt;
    private final CassandraPreparedStatement putMetaStmt;
    private final CassandraPreparedStatement getMetaStmt;
    private final CassandraPreparedStatement deleteMetaStmt;

    public PictureSaver(SessionFactory sessionFactory)
    {
        super(sessionFactory);
        // Statements are prepared once per instance. Bind values must follow marker order: id then
        // blob for the picture insert, and user then source for metadata reads and deletes.
        putPictureStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, PICTURES)
                .value("pictureid", QueryBuilder.bindMarker()).value("picture", QueryBuilder.bindMarker()));
        getPictureStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, PICTURES)
                .where(QueryBuilder.eq("pictureid", QueryBuilder.bindMarker())));
        deletePictureStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, PICTURES)
                .where(QueryBuilder.eq("pictureid", QueryBuilder.bindMarker())));
        // Binds user, source, then the metadata JSON; an insert for an existing user and source
        // replaces that row.
        putMetaStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, META)
                .value("userEmail", QueryBuilder.bindMarker()).value("pictureSrcName", QueryBuilder.bindMarker())
                .value("userPictureDetails", QueryBuilder.bindMarker()));
        getMetaStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, META)
                .where(QueryBuilder.eq("userEmail", QueryBuilder.bindMarker())).and(QueryBuilder.eq("pictureSrcName", QueryBuilder.bindMarker())));
        deleteMetaStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, META)
                .where(QueryBuilder.eq("userEmail", QueryBuilder.bindMarker())).and(QueryBuilder.eq("pictureSrcName", QueryBuilder.bindMarker())));
    }

    /**
     * Saves the picture of a directory user under its mail address.
     *
     * @param skipIfUnchanged whether to leave a stored picture with the same content as it is
     */
    public void savePictureData(LDAPUserDetails user, String pictureSrc, boolean skipIfUnchanged) throws CommonDataStoreException
    {
        // The mail id is the row key; when it is null, or the picture is null or empty, save logs
        // and writes nothing.
        save(user.getUserMailId(), user.getPictureData(), pictureSrc, skipIfUnchanged);
    }

    /**
     * Saves an uploaded picture of the user.
     */
    public void savePictureData(String userEmail, InputStream picture, String pictureSrc) throws CommonDataStoreException
    {
        try
        {
            // Reads the whole stream into memory in 8 KB chunks; the stream is not closed here.
            // Uploads always overwrite, since skipIfUnchanged is passed as false.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = picture.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, read);
            }
            save(userEmail, bytes.toByteArray(), pictureSrc, false);
        }
        catch (IOException e)
        {
            throw new CommonDataStoreException("Unable to read the picture of " + userEmail, e);
        }
    }

    /**
     * Writes the decrypted picture with the given id to out.
     */
    public void getPictureFromStore(String pictureId, ByteArrayOutputStream out, byte[] key) throws CommonDataStoreException
    {
        Row row = executeBase(getPictureStmt, pictureId).one();
        if (row == null)
        {
            throw new CommonDataStoreException("No picture with id " + pictureId);
        }
        // The blob holds 12 IV bytes, then the ciphertext followed by its 16-byte tag, as written
        // by save.
        ByteBuffer stored = row.getBytes("picture");
        byte[] data = new byte[stored.remaining()];
        stored.get(data);
        try
        {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is taken from the first 12 bytes and decryption starts after them: a
            // 1028-byte blob gives 1016 bytes of ciphertext and tag, which decrypt to 1000 picture
            // bytes. A wrong key or altered blob fails the tag check and surfaces as
            // CommonDataStoreException.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            out.write(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH));
        }
        catch (GeneralSecurityException | IOException e)
        {
            throw new CommonDataStoreException("Unable to read picture " + pictureId, e);
        }
    }

    /**
     * Removes the user's picture from the given source.
     */
    public void deleteUserPicture(String userId, String pictureSrc) throws CommonDataStoreException
    {
        // Lower-cased the same way as in save so the metadata key matches.
        String user = userId.toLowerCase(Locale.getDefault());
        UserPicture existing = getMeta(user, pictureSrc);
        if (existing != null && existing.getPictureID() != null)
        {
            // The picture row can only be found through its metadata, so it is removed first; the
            // metadata delete then runs whether or not a row existed.
            executeBase(deletePictureStmt, existing.getPictureID());
        }
        executeBase(deleteMetaStmt, user, pictureSrc);
    }

    private void save(String userEmail, byte[] picture, String pictureSrc, boolean skipIfUnchanged) throws CommonDataStoreException
    {
        if (userEmail == null || picture == null || picture.length == 0)
        {
            LOGGER.logBuilderFine("No picture to save for ", userEmail);
            return;
        }
        String user = userEmail.toLowerCase(Locale.getDefault());
        // Hex SHA-256 of the plain picture bytes, compared against the stored etag to detect
        // unchanged content.
        String etag = etag(picture);
        UserPicture existing = getMeta(user, pictureSrc);
        // Skipping applies only when requested; otherwise identical content is re-encrypted under
        // a new key and id.
        if (skipIfUnchanged && existing != null && etag.equals(existing.getEtag()))
        {
            return;
        }
        try
        {
            // A new 128-bit key for every save, so each picture version is encrypted independently
            // and its key is kept only in its metadata.
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            byte[] key = generator.generateKey().getEncoded();
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(picture);
            // Builds IV plus ciphertext: copyOf pads the IV out to the full length and arraycopy
            // fills in the rest, e.g. 12 + 1016 = 1028 bytes for a 1000-byte picture.
            byte[] stored = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);

            String pictureId = UUID.randomUUID().toString();
            // The new picture row is written before the metadata that names it, and the old row is
            // deleted last, so at each step the metadata refers to a picture already written.
            executeBase(putPictureStmt, pictureId, ByteBuffer.wrap(stored));
            UserPicture meta = new UserPicture();
            meta.setPictureID(pictureId);
            meta.setSymmKey(key);
            meta.setEtag(etag);
            meta.setLastModifiedTime(new Timestamp(System.currentTimeMillis()));
            meta.setPersonUploaderID(user);
            meta.setPhotoSrc(pictureSrc);
            executeBase(putMetaStmt, user, pictureSrc, MAPPER.writeValueAsString(meta));
            // The previous id comes from the metadata read before the overwrite; without this the
            // replaced blob would remain in the store.
            if (existing != null && existing.getPictureID() != null)
            {
                executeBase(deletePictureStmt, existing.getPictureID());
            }
        }
        catch (GeneralSecurityException | IOException e)
        {
            throw new CommonDataStoreException("Unable to save the picture of " + userEmail, e);
        }
    }

    private UserPicture getMeta(String user, String pictureSrc) throws CommonDataStoreException
    {
        Row row = executeBase(getMetaStmt, user, pictureSrc).one();
        if (row == null)
        {
            return null;
        }
        try
        {
            // JSON that cannot be read is logged and treated as no metadata, so save proceeds as
            // if nothing were stored.
            return MAPPER.readValue(row.getString("userPictureDetails"), UserPicture.class);
        }
        catch (IOException e)
        {
            LOGGER.logException(e, "Unreadable picture details of ", user);
            return null;
        }
    }

    private static String etag(byte[] picture)
    {
        try
        {
            // The 32 digest bytes become 64 lower-case hex digits, two per byte via %02x.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(picture);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
            {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (GeneralSecurityException e)
        {
            // Unchecked because every Java platform is required to provide SHA-256.
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
