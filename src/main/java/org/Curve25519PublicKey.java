/*
 * Wraps a 32-byte Curve25519 public key and checks signatures made with the matching private key.
 * Two strings are decoded once when the class loads: an error prefix and the name passed to
 * Curve25519.getInstance. flagCount is a public static counter that other classes read and update.
 */
package org;

import com.gb.atnfas.GB;

import org.whispersystems.curve25519.Curve25519;

public class Curve25519PublicKey {
    private static final String[] labels;
    final byte[] keyBytes;

    static {
        // The loop runs twice: the first pass stores slot 0 and sets stage to 0, and the second
        // stores slot 1, assigns labels and leaves.
        String[] encodedLabels = new String[2];
        String encoded = "";
        int stage = -1;
        String[] encodedLabelsRef = encodedLabels;
        int labelIndex = 0;
        while (true) {
            char[] decodeChars = encoded.toCharArray();
            int decodeLength = decodeChars.length;
            // Each character is XORed with a key that repeats every five positions.
            for (int decodeIndex = 0; decodeLength > decodeIndex; decodeIndex++) {
                int decodeCipher;
                switch (decodeIndex % 5) {
                    case 0:
                        decodeCipher = 65;
                        break;
                    case 1:
                        decodeCipher = 16;
                        break;
                    case 2:
                        decodeCipher = 31;
                        break;
                    case 3:
                        decodeCipher = 1;
                        break;
                    default:
                        decodeCipher = 119;
                        break;
                }
                char decodeChar1 = decodeChars[decodeIndex];
                decodeChars[decodeIndex] = (char)(decodeChar1 ^ decodeCipher);
            }
            String decoded = GB.StartApp(new String(decodeChars).intern());
            switch (stage) {
                case 0:
                    encodedLabels[labelIndex] = decoded;
                    labels = encodedLabelsRef;
                    break;
                default:
                    encodedLabels[labelIndex] = decoded;
                    encoded = "";
                    labelIndex = 1;
                    encodedLabels = encodedLabelsRef;
                    stage = 0;
                    continue;
            }
            break;
        }
    }

    public Curve25519PublicKey(byte[] keyBytes) {
        // Any length but 32 is rejected with the actual length appended to the message; a null
        // array fails with a NullPointerException instead.
        if (keyBytes.length != 32) {
            throw new IllegalArgumentException(labels[0] + keyBytes.length);
        } else {
            this.keyBytes = keyBytes;
        }
    }

    public boolean verifySignature(byte[] message, byte[] signature) {
        // Reports a mismatch as false rather than by throwing.
        return Curve25519.getInstance(labels[1]).verifySignature(this.keyBytes, message, signature);
    }

    /**
     * Returns the stored array itself, so changes the caller makes alter this key.
     */
    public byte[] getKeyBytes() {
        return this.keyBytes;
    }

    public static int flagCount = 0;
}
