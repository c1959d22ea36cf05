/*
 * Holds a Curve25519 public and private key and converts the pair to and from a byte array.
 * generate creates a fresh pair through the Curve25519 instance named by the decoded providerName,
 * while toBytes and fromBytes store and restore the pair with the private key first and the public
 * key second.
 */
package org;

import android.support.annotation.Nullable;

import com.gb.atnfas.GB;

import org.whispersystems.libsignal.util.ByteUtil;
import org.whispersystems.curve25519.Curve25519;
import org.whispersystems.curve25519.Curve25519KeyPair;

public class NoiseKeyPair {

    private static final String providerName;

    static {
        // Decodes the provider name by XORing each character with a key that repeats every five
        // positions, then passing the result to GB.StartApp.
        char[] decodeChars = "".toCharArray();
        int decodeLength = decodeChars.length;
        for (int decodeIndex = 0; decodeLength > decodeIndex; decodeIndex++) {
            int decodeCipher;
            switch (decodeIndex % 5) {
                case 0:
                    decodeCipher = 46;
                    break;
                case 1:
                    decodeCipher = 65;
                    break;
                case 2:
                    decodeCipher = 65;
                    break;
                case 3:
                    decodeCipher = 55;
                    break;
                default:
                    decodeCipher = 40;
                    break;
            }
            char decodeChar1 = decodeChars[decodeIndex];
            decodeChars[decodeIndex] = (char)(decodeChar1 ^ decodeCipher);
        }
        providerName = GB.StartApp(new String(decodeChars).intern());
    }

    public final Curve25519PublicKey publicKey;
    public final Curve25519PrivateKey privateKey;

    /**
     * Stores both objects as given, without checking that they belong together.
     */
    public NoiseKeyPair(Curve25519PublicKey publicKey, Curve25519PrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public static NoiseKeyPair generate() {
        Curve25519KeyPair keyPair = Curve25519.getInstance(NoiseKeyPair.providerName).generateKeyPair();
        return new NoiseKeyPair(new Curve25519PublicKey(keyPair.getPublicKey()), new Curve25519PrivateKey(keyPair.getPrivateKey()));
    }

    // expects the 32-byte private key followed by the 32-byte public key
    @Nullable public static NoiseKeyPair fromBytes(byte[] keyBytes) {
        // A missing array or any length other than 64 gives null rather than an exception, so
        // callers must check the result.
        if (keyBytes == null || keyBytes.length != 64) {
            return null;
        }

        // Bytes 0 to 31 become the private key and 32 to 63 the public key, so the 32-byte check
        // in Curve25519PublicKey always passes here.
        byte[][] split = ByteUtil.split(keyBytes, 32, 32);
        return new NoiseKeyPair(new Curve25519PublicKey(split[1]), new Curve25519PrivateKey(split[0]));
    }

    public byte[] toBytes() {
        byte[] privateBytes = this.privateKey.keyBytes;
        byte[] publicBytes = this.publicKey.keyBytes;
        // Produces the layout fromBytes reads, private key first, so fromBytes(pair.toBytes())
        // rebuilds a pair with the same bytes.
        return ByteUtil.combine(privateBytes, publicBytes);
    }
}
