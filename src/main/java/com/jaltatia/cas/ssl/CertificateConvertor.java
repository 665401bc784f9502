package com.jaltatia.cas.ssl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.Key;
import java.security.KeyPair;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.util.io.pem.PemObject;

/**
 * <p>
 * Utility class for conversion of certificate and key
 * to the PEM encoded format and vice versa.<br>
 */

public class CertificateConvertor {

	static {
		// Registers the FIPS provider once, when the class loads. pemToX509Chain looks it up by
		// the name "BCFIPS" and fails with NoSuchProviderException without it.
		Security.addProvider(new BouncyCastleFipsProvider());
	}
	
	 /**
   * Constant - Type of PEM object that represents certificate.
   */
  private static final String PEM_CERTIFICATE_OBJECT = "CERTIFICATE";

  /**
   * Constant - Type of PEM object that represents certificate request.
   */
  private static final String PEM_CERTIFICATE_REQUEST_OBJECT = "CERTIFICATE REQUEST";


	/**
   * Hidden constructor.
   */
  private CertificateConvertor() {
  }

	/**
   * Converts PEM format certificate data to the {@link X509Certificate} object.<br>
   *
   * @param data PEM format certificate data
   * @return Instance of the {@link X509Certificate} object retrieved from the source
   * @throws CASCertificateException
   *           Thrown if it is unable parse source data
   */
  public static X509Certificate pemToX509(final byte[] data) throws CASCertificateException {
  	// Only the first PEM object is read, and later objects in the data are ignored. The bytes are
  	// decoded with the platform default charset. A null array throws NullPointerException here,
  	// which is not wrapped.
  	try (PEMParser parser = new PEMParser(new InputStreamReader(new ByteArrayInputStream(data)))) {
      final Object object = parser.readObject();
      // Empty input makes readObject return null and ends in the "Inappropriate" exception. A key
      // or request block ends there too.
      if (object instanceof X509CertificateHolder) {
        // read public certificate
        final JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        return converter.getCertificate((X509CertificateHolder) object);    
      } else {
        throw new CASCertificateException("Inappropriate certificate data");
      }
    } catch (IOException | CertificateException e) {
      // The thrown CASCertificateException is not caught here, because only parse and conversion
      // errors are wrapped.
      throw new CASCertificateException(e,"Unable to read certificate data: " + e.getMessage());
    }
  }

   /**
   * Converts PEM format private key (RSA, DSA or ECDSA) to the {@link PrivateKey} object.<br>
   *
   * @param streamReader Reader for the stream that contains key data
   * @return Instance of the {@link PrivateKey} object retrieved from the source
   * @throws CASCertificateException  Thrown if it is unable parse key data from the source stream
   */
  public static PrivateKey pemKeyToPrivateKey(final InputStreamReader streamReader) throws CASCertificateException {
    // Closing the parser also closes the caller's reader.
    try (PEMParser parser  = new PEMParser(streamReader)) {
      final Object object = parser.readObject();
      final JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
      // Private Key 
      PrivateKeyInfo keyInfo;
      
      // PEM format of key could be different:
      // - result of openssl pkcs8 -topk8 -inform PEM -outform PEM -nocrypt
      // generates PKCS#8, that instantiates as PrivateKeyInfo by parser
      if (object instanceof PrivateKeyInfo) {
        // PKCS#8 PrivatekeyInfo instance;
        keyInfo = (PrivateKeyInfo) object;
      }
      // - result of openssl genrsa
      // generates PKCS#1, that instantiates as KeyPair by parser
      // converts it to PrivateKeyInfo (PKCS 8) as our internal format key data representation
      else if (object instanceof PEMKeyPair) {
        // Only the private half of a PKCS#1 pair is kept, so both accepted formats reach the
        // converter as PKCS#8.
        keyInfo = ((PEMKeyPair) object).getPrivateKeyInfo();
      }
      else {
        // Empty input (a null object), certificates and any other PEM object type end here.
        throw new CASCertificateException("Inappropriate private key data");
      }
      // return PrivateKey object
      return converter.getPrivateKey(keyInfo);
    } catch (IOException e) {
      throw new CASCertificateException(e,"Unable to read private key data:" + e.getMessage());
    }
  }

  /**
   * Converts PEM format private key (RSA, DSA or ECDSA) to the {@link KeyPair} object.<br>
   *
   * @param streamReader Reader for stream that contains private key data
   * @return Instance of the {@link KeyPair} object retrieved from the source
   * @throws CASCertificateException  Thrown if it is unable parse key data from the source stream
   */
  public static KeyPair pemKeyToKeyPair(final InputStreamReader streamReader) throws CASCertificateException {
    // Only PKCS#1 data is accepted. PKCS#8 PrivateKeyInfo carries no public key to build a pair
    // from, so it is rejected here.
    try (PEMParser parser  = new PEMParser(streamReader)) {
      final Object object = parser.readObject();
      final JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
      // PKCS#1 key data instantiates as PEMKeyPair by parser
      if (object instanceof PEMKeyPair) {
        // convert PKCS#1 key pair to the KeyPair
        final PEMKeyPair keyPair = (PEMKeyPair) object;
        return converter.getKeyPair(keyPair);
      }
      else {
        throw new CASCertificateException("Inappropriate keypair data");
      }
    } catch (IOException e) {
      throw new CASCertificateException(e,"Unable to read keypair data:" + e.getMessage());
    }
  }

  /**
   * Converts {@link X509Certificate} to PEM format.<br>
   *
   * @param cert {@link X509Certificate}
   * @return Byte array that represents certificate in PEM format
   * @throws CASCertificateException
   *           Thrown  if it is unable write certificate data
   */
  public static byte[] x509ToPem(final X509Certificate cert) throws CASCertificateException {
    final ByteArrayOutputStream result = new ByteArrayOutputStream();
    // The writer must be closed before the buffer is read, or buffered PEM text is lost. The
    // platform default charset is used.
    try (JcaPEMWriter writer = new JcaPEMWriter(new OutputStreamWriter(result))) {
      writer.writeObject(cert);
    } catch (IOException e) {
      throw new CASCertificateException(e,"Unable to write certificate data:" + e.getMessage());
    }
    // This is read only after the try block has closed and flushed the writer.
    return result.toByteArray();
  }

  /**
   * Converts {@link Key} to PEM format.<br>
   *
   * @param key {@link Key}
   * @return Byte array that represents key in PEM format
   * @throws CASCertificateException
   *           Thrown  if it is unable write key data
   */
  public static byte[] keyToPem(final Key key) throws CASCertificateException {
    final ByteArrayOutputStream result = new ByteArrayOutputStream();
    try (JcaPEMWriter writer = new JcaPEMWriter(new OutputStreamWriter(result))) {
      writer.writeObject(key);
    } catch (IOException e) {
      throw new CASCertificateException(e,"Unable to write key data:" + e.getMessage());
    }
    // As in x509ToPem, this is read after the writer is closed.
    return result.toByteArray();
  }


  /**
   * Converts PEM format array of certificates to the {@link List} of {@link X509Certificate}s.<br>
   *
   * @param streamReader Reader for the stream contained PEM format certificate data
   * @return List of certificates {@link X509Certificate} retrieved from PEM encoded data.
   * @throws CASCertificateException 
   *           Thrown if it is unable to build a certificate chain
   */
  public static List<X509Certificate> pemToX509Chain(final InputStreamReader streamReader) throws CASCertificateException {
    Collection<? extends Certificate> certs = null;

    // Closing the parser also closes the caller's reader.
    try (PEMParser parser  = new PEMParser(streamReader)) {
      // read PEM encoded chain data
      final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      while (true)  {
        final PemObject pemResult = parser.readPemObject();

        // readPemObject returns null at end of stream, which is the only normal exit from the
        // loop.
        if (pemResult == null) {
          break;
        }
        // Check that we process certificate data
        if (!PEM_CERTIFICATE_OBJECT.equals(pemResult.getType())) {
          throw new CASCertificateException("Unexpected content found instead of PEM encoded certificate");
        }

        // Bodies are concatenated as raw DER. Three PEM blocks become one buffer holding three
        // back-to-back DER certificates. The factory splits them again because each is a
        // self-delimiting ASN.1 sequence.
        buffer.write(pemResult.getContent());
      }
      // Do we have chain data in the stream?
      if (buffer.size() == 0) {
        throw new CASCertificateException("No PEM encoded certificates found");
      }
      // Read certificates chain and convert it to the list of X509Certificates
      CertificateFactory factory = CertificateFactory.getInstance("X.509", "BCFIPS");
      ByteArrayInputStream is = new ByteArrayInputStream(buffer.toByteArray());
      certs =  factory.generateCertificates(is);
    } catch (IOException | CertificateException | NoSuchProviderException e) {
      throw new CASCertificateException(e,"Unable read certificates:" + e.getMessage());
    }

    return getX509CertificateList(certs);
  }

  /**
   * Converts a collection of {@link Certificate}s to the {@link List} of {@link X509Certificate}s.<br>
   *
   * @param certs {@link Collection} of {@link Certificate}s
   * @return {@link List} of {@link X509Certificate}
   * @throws CASCertificateException
   *           Thrown if one of the objects in the collection is not a {@link X509Certificate}.
   */
  private static List<X509Certificate>getX509CertificateList(final Collection<? extends Certificate> certs) throws CASCertificateException {
    List<X509Certificate> result = new ArrayList<>();
    for(Certificate cert: certs) {
      if (cert instanceof X509Certificate) {
        result.add((X509Certificate) cert);
      }
      else {
        throw new CASCertificateException("Non-X509 certificate found - "
          + (cert.getClass() == null ? "null" : cert.getClass()));
      }
    }
    return result;
  }

	/**
   * Writes DER encoded certificate request data in PEM format to the provided writer.<br>
   *
   * @param data DER encoded certificate request
   * @param outputStream Writer for the PEM output; closed afterwards
   * @throws IOException Thrown if it is unable write the data
   */
	public static void csrToPem(final byte[] data, final OutputStreamWriter outputStream) throws IOException {
		// Closing the PEM writer also closes the caller's writer. The data is written as given,
		// without being parsed or checked as a request.
		try (JcaPEMWriter pem = new JcaPEMWriter(outputStream)) {
      final PemObject pemObject = new PemObject(PEM_CERTIFICATE_REQUEST_OBJECT, data);
      pem.writeObject(pemObject);
    }
	}
}
