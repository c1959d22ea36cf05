/*
 * Checks a server certificate chain in two stages. First it checks the validity dates of the
 * chain's certificates against the current time. Then it runs a PKIX path validation against trust
 * anchors built from SslSocketFactoryProvider.trustedIssuers(), with revocation checking turned
 * off. Every failure is raised as a CertificateException. Client chains are never accepted. The
 * static block fills a three-entry string table that names the exception message, the validator
 * algorithm and the certificate factory type.
 */
package com.dalmelin.messaging;

import com.gb.atnfas.GB;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

final class CertPathTrustManager implements X509TrustManager {
    /**
     * Three strings filled once by the static block: slot 0 is the client-rejection message, slot
     * 1 the CertPathValidator algorithm, slot 2 the CertificateFactory type.
     */
    private static final String[] STRINGS;
    static {
        // Decodes the string table used by this class.
        String[] strings = new String[3];
        String encoded = "";
        int state = -1;
        String[] target = strings;
        int index = 0;
        // Each pass XORs the characters with a mask that repeats every five positions and hands
        // the result to GB.StartApp. The state then picks the slot: state -1 writes slot 0, 0
        // writes slot 1 and 1 writes slot 2, after which the table is published and the loop
        // exits.
        while (true) {
            char[] chars = encoded.toCharArray();
            for(int pos = 0,length = chars.length; length > pos; pos++) {
                int mask = 19;
                switch(pos % 5) {
                    case 0:
                        mask = '{';
                        break;
                    case 1:
                        mask = '_';
                        break;
                    case 2:
                        mask = 'X';
                        break;
                    case 3:
                        mask = '9';
                        break;
                }
                chars[pos] ^= mask;
            }
            Object text = new String(chars);

            String decoded = GB.StartApp(((String) text).intern());
            switch(state) {
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = strings;
                    state = 0;
                    continue;
                case 0:
                    target[index] = decoded;
                    index = 2;
                    target = strings;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    STRINGS = strings;
                    break;
            }
            break;
        }
    }

    CertPathTrustManager() {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client authentication is always refused, whatever the chain or auth type.
        throw new CertificateException(STRINGS[0]);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        boolean debug = Flags.debug;
        // The same Date is used later for PKIXParameters.setDate, so the expiry check and the path
        // validation judge the chain at one instant.
        Date date = new Date();
        int i = 0;
        int length = chain.length;
        while (i < length) {
            // checkValidity throws CertificateExpiredException or CertificateNotYetValidException,
            // both subclasses of CertificateException, so a certificate outside its dates fails
            // here before any path work. When Flags.debug is set, the loop stops after the first
            // certificate.
            chain[i].checkValidity(date);
            i++;
            if (debug) {
                break;
            }
        }
        try {
            CertPathValidator instance = CertPathValidator.getInstance(STRINGS[1]);
            try {
                // The chain is turned into a CertPath in the order the caller supplied; PKIX
                // validation expects the target certificate first and each issuer after it.
                CertPath certPath = CertificateFactory.getInstance(STRINGS[2]).generateCertPath(Arrays.asList(chain));
                X509Certificate[] acceptedIssuers = getAcceptedIssuers();
                Set<TrustAnchor> trustAnchors = new HashSet<>(acceptedIssuers.length);
                int issuerCount = acceptedIssuers.length;
                int index = 0;
                while (index < issuerCount) {
                    // Each accepted issuer becomes a TrustAnchor with no name constraints. When
                    // Flags.debug is set, only the first issuer is added.
                    trustAnchors.add(new TrustAnchor(acceptedIssuers[index], null));
                    index++;
                    if (debug) {
                        break;
                    }
                }
                try {
                    // PKIXParameters throws InvalidAlgorithmParameterException for an empty anchor
                    // set, so if getAcceptedIssuers returns no certificates, every server chain is
                    // rejected through the catch below.
                    PKIXParameters parameters = new PKIXParameters(trustAnchors);
                    parameters.setDate(date);
                    // With revocation off, validation does no CRL or OCSP lookups; only
                    // signatures, names, dates and anchors are checked.
                    parameters.setRevocationEnabled(false);
                    try {
                        // A path that does not chain to one of the anchors fails here, and the
                        // failure is wrapped so that callers see only CertificateException.
                        instance.validate(certPath, parameters);
                    } catch (CertPathValidatorException e) {
                        throw new CertificateException(e);
                    } catch (InvalidAlgorithmParameterException e) {
                        throw new CertificateException(e);
                    }
                } catch (InvalidAlgorithmParameterException e) {
                    throw new CertificateException(e);
                }
            } catch (CertificateException e) {
                throw e;
            }
        } catch (NoSuchAlgorithmException e) {
            // Thrown when the platform has no validator for the algorithm in slot 1.
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The issuer list comes from SslSocketFactoryProvider on every call, so the anchors used
        // in checkServerTrusted follow whatever that method returns at the time.
        return SslSocketFactoryProvider.trustedIssuers();
    }
}
