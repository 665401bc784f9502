/*
 * Command-line check of one PEM certificate file. main takes the file path, and
 * validateCertificate reads the bytes, converts them to an X509Certificate and runs the validity
 * and critical-extension checks of a shared CertificateUtil. Any failure is reported on standard
 * error and ends the process with status 1, while a certificate that passes simply returns.
 */
package com.jaltatia.cas.ssl;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;

public class InvokeCertificateUtil
{
    private final static CertificateUtil certificateUtil = new CertificateUtil();

    private final static int EXPECTED_ARGUMENTS = 1;
    private final String certFileName;

    /**
     * A utility to validate the PEM certificate in the given file.
     */
    public static void main(String[] args)
    {
        PrintStream errorStream = System.err;

        // With no argument, the usage text is printed and the process exits before args[0] is
        // read; extra arguments are ignored.
        if (args.length < EXPECTED_ARGUMENTS)
        {
            printUsage(errorStream);
            System.exit(1);
        }

        try
        {
            InvokeCertificateUtil validator = new InvokeCertificateUtil(args[0]);

            validator.validateCertificate(errorStream);
        }
        catch (CASCertificateException e)
        {
            errorStream.println(e.getMessage());
            System.exit(1);
        }
        catch (IOException e)
        {
            errorStream.println(e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Creates an instance of this class.
     *
     * @param certFileName the certificate file name
     */
    public InvokeCertificateUtil(String certFileName)
    {
        this.certFileName = certFileName;
    }

    public void validateCertificate(PrintStream errorStream) throws IOException,CASCertificateException
    {
        byte[] certBytes= null;
        X509Certificate x509Cert = null ;
        try
        {
            certBytes = Files.readAllBytes(Paths.get(certFileName));

        }catch (IOException e)
        {
            // Read and validation errors are printed here and rethrown, and main prints the
            // message again, so such errors appear twice on standard error.
            errorStream.println(e.getMessage());
            throw e;
        }
        try {
             x509Cert = CertificateConvertor.pemToX509(certBytes);
        }catch (CASCertificateException e)
        {
            // The converter's message is appended right after the fixed text with no separator,
            // and the original exception is not kept as the cause.
            throw new CASCertificateException("Invalid format :Not able to validate certificate" + e.getMessage());
        }
        if (null != x509Cert){
            try {
                //Verify expiry , validity
                certificateUtil.verifyCertificateValidity(x509Cert);

                // Verify if cert has any unsupported extensions
                certificateUtil.verifyUnsupportedCriticalExtension(x509Cert);

            }catch (CASCertificateException e)
            {
                errorStream.println(e.getMessage());
                throw e;
            }

        }else{
            // A null result from the converter is reported the same way as a conversion error.
            throw new CASCertificateException("Invalid format :Not able to validate certificate");
        }

    }
    private static void printUsage(PrintStream stream)
    {
        stream.println("Usage:\n");
        stream.println(InvokeCertificateUtil.class.getName() + " cn url passphrase output [altnames]\n");
        stream.println("cert_file\t\tCertificate file name"); 
    }
}
