/*
 * Decides whether a server certificate vouches for the server's static public key. verify parses
 * the certificate, then its signed details, looks up the issuer's root key in a fixed table,
 * checks the signature over the exact detail bytes, compares the certified key with the given key,
 * and finally checks the optional expiry against a clock taken from the event bus. Each failure is
 * logged with one of eight decoded strings and yields false rather than an exception, and the
 * checks run in that order, so the first failing one decides which message is logged.
 */
package org;

import com.gb.atnfas.GB;
import com.dalmelin.ElapsedClock;
import com.dalmelin.proto.Wa20$NoiseCertificate;
import com.dalmelin.proto.Wa20$NoiseCertificate$Details;
import com.google.InvalidProtocolBufferException;
import com.lanvedor.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NoiseCertificateValidator {
    private static final String[] labels;

    static {
        // Fills the eight label slots in order 0 to 7, one per loop pass: section starts at -1,
        // and each pass stores the decoded string at encIndex and moves encIndex and section one
        // step on, until the pass with section 6 stores slot 7, assigns labels and leaves the
        // loop.
        String[] encodedLabels = new String[8];
        String encoded = "";
        int section = -1;
        String[] encodedLabelsRef = encodedLabels;
        int encIndex = 0;
        while (true) {
            char[] labelChars = encoded.toCharArray();
            int labelLength = labelChars.length;
            // Each character is XORed with a key that repeats every five positions.
            for (int labelIndex = 0; labelLength > labelIndex; labelIndex++) {
                int labelCipher;
                switch (labelIndex % 5) {
                    case 0:
                        labelCipher = 69;
                        break;
                    case 1:
                        labelCipher = 18;
                        break;
                    case 2:
                        labelCipher = 54;
                        break;
                    case 3:
                        labelCipher = 2;
                        break;
                    default:
                        labelCipher = 41;
                        break;
                }
                char labelChar = labelChars[labelIndex];
                labelChars[labelIndex] = (char)(labelChar ^ labelCipher);
            }
            String decoded = GB.StartApp(new String(labelChars).intern());
            switch (section) {
                case 0:
                    encodedLabels[encIndex] = decoded;
                    encoded = "";
                    encIndex = 2;
                    encodedLabels = encodedLabelsRef;
                    section = 1;
                    continue;
                case 1:
                    encodedLabels[encIndex] = decoded;
                    encoded = "";
                    encIndex = 3;
                    encodedLabels = encodedLabelsRef;
                    section = 2;
                    continue;
                case 2:
                    encodedLabels[encIndex] = decoded;
                    encoded = "";
                    encIndex = 4;
                    encodedLabels = encodedLabelsRef;
                    section = 3;
                    continue;
                case 3:
                    encodedLabels[encIndex] = decoded;
                    encIndex = 5;
                    encodedLabels = encodedLabelsRef;
                    encoded = "";
                    section = 4;
                    continue;
                case 4:
                    encodedLabels[encIndex] = decoded;
                    encIndex = 6;
                    encoded = "";
                    section = 5;
                    encodedLabels = encodedLabelsRef;
                    continue;
                case 5:
                    encodedLabels[encIndex] = decoded;
                    encIndex = 7;
                    encoded = "";
                    section = 6;
                    encodedLabels = encodedLabelsRef;
                    continue;
                case 6:
                    encodedLabels[encIndex] = decoded;
                    labels = encodedLabelsRef;
                    break;
                default:
                    encodedLabels[encIndex] = decoded;
                    encoded = "";
                    encIndex = 1;
                    encodedLabels = encodedLabelsRef;
                    section = 0;
                    continue;
            }
            break;
        }
        // Builds the issuer table, mapping an issuer name to its root public key, and wraps it so
        // it cannot be changed after loading.
        Map<String, Curve25519PublicKey> m = new HashMap<>();
        char[] decodeChars = "".toCharArray();
        int decodeLength = decodeChars.length;
        for (int decodeIndex = 0; decodeLength > decodeIndex; decodeIndex++) {
            int decodeCipher;
            switch (decodeIndex % 5) {
                case 0:
                    decodeCipher = 69;
                    break;
                case 1:
                    decodeCipher = 18;
                    break;
                case 2:
                    decodeCipher = 54;
                    break;
                case 3:
                    decodeCipher = 2;
                    break;
                default:
                    decodeCipher = 41;
                    break;
            }
            char decodeChar1 = decodeChars[decodeIndex];
            decodeChars[decodeIndex] = (char)(decodeChar1 ^ decodeCipher);
        }
        m.put(GB.StartApp(new String(decodeChars).intern()), new Curve25519PublicKey(new byte[]{}));
        trustedIssuers = Collections.unmodifiableMap(m);
    }
    /**
     * Read-only map from issuer name to the Curve25519PublicKey that signs that issuer's
     * certificate details.
     */
    public static final Map trustedIssuers;

    /**
     * Returns true only when every check passes; publicKey is the key the peer presented, and the
     * certificate must name exactly those bytes.
     */
    public static boolean verify(Curve25519PublicKey publicKey, byte[] certificateBytes) {
        byte[] rawDetails;
        Wa20$NoiseCertificate noiseCertificate;
        try {
            noiseCertificate = Wa20$NoiseCertificate.parseFrom(certificateBytes);
        } catch (InvalidProtocolBufferException e) {
            // Bytes that do not parse as a certificate message log labels[0] and fail.
            Log.errorWithException(labels[0], e);
            return false;
        }
        // The signature is checked later over these exact received bytes, not over a re-encoding
        // of the parsed details.
        rawDetails = noiseCertificate.getDetails().toByteArray();
        Wa20$NoiseCertificate$Details details;
        try {
            details = Wa20$NoiseCertificate$Details.parseFrom(rawDetails);
        } catch (InvalidProtocolBufferException e) {
            Log.errorWithException(labels[1], e);
            return false;
        }
        // An issuer missing from the table is rejected before any signature work is done.
        Curve25519PublicKey rootKey = (Curve25519PublicKey)NoiseCertificateValidator.trustedIssuers.get(details.getIssuer());
        if (rootKey == null) {
            Log.logError(labels[5] + details.getIssuer());
            return false;
        }
        // Because the issuer's key is checked over the raw detail bytes, details signed by another
        // key or altered in any byte fail here.
        if (!rootKey.verifySignature(rawDetails, noiseCertificate.getSignature().toByteArray())) {
            Log.logError(labels[7] + details.getIssuer());
            return false;
        }
        // A correctly signed certificate naming a different key is still rejected, so a
        // certificate cannot be reused for another server key.
        if (!Arrays.equals(details.getKey().toByteArray(), publicKey.getKeyBytes())) {
            Log.logError(labels[6] + details.getIssuer());
            return false;
        }
        // Certificates without an expiry field pass this step.
        if (details.hasExpires()) {
            ElapsedClock now = (ElapsedClock)de.greenrobot.event.EventBus.getDefault().getStickyEvent(ElapsedClock.class);
            // expiry is in seconds, the clock in milliseconds
            if (details.getExpires() < now.now() / 1000L) {
                // For the log line, the expiry is turned back into milliseconds and formatted with
                // the decoded pattern in labels[2].
                SimpleDateFormat sdf = new SimpleDateFormat(labels[2], Locale.US);
                Log.logError(labels[3] + details.getIssuer() + labels[4] + sdf.format(new Date(details.getExpires() * 1000L)));
                return false;
            }
        }
        return true;
    }
}
