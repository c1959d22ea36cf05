/*
 * Streams data through one of several cipher chains chosen by a CryptMode, either encrypting an
 * input stream into an output stream or decrypting the reverse. One lazily created instance is
 * shared by callers. Its constructor sets fixed keys on the first five cipher pairs. The CBC and
 * gzip pairs are given a caller-supplied key and IV on each call. The static block must fill the
 * string table before anything else runs, because algorithm names, the charset name, exception
 * texts and log messages are all read from it by index. Both copy loops read through the same 128
 * KiB buffer and report progress to an optional listener while copying.
 */
package com.lanvedor.util;

import android.backport.util.Base64;
import android.support.annotation.Nullable;

import com.gb.atnfas.GB;
import com.dalmelin.AccountSaver;
import com.dalmelin.EncodedConstants;
import com.dalmelin.ProgressListener;
import com.dalmelin.gdrive.FileAcceptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCipher {
    /**
     * Holds 48 entries, filled once by the static block. Entries are looked up only by fixed
     * index: as cipher transformations, key algorithms, a charset name, a Base64 payload and
     * message texts.
     */
    private static final String[] strings;
    /**
     * Created on the first getInstance call. It is not replaced afterwards, even when the
     * constructor failed to set up the ciphers.
     */
    private static FileCipher instance = null;

    /**
     * A 128 KiB copy buffer owned by the instance. Both encrypt and decrypt read into this same
     * array, so two copies running on the singleton at once would share it.
     */
    byte[] buffer = new byte[128 * 1024];

    /**
     * Set to true only as the constructor's final step. If any earlier step throws, it stays false
     * and both copy methods refuse to run.
     */
    private boolean initialized = false;

    /**
     * These five ciphers get fixed keys in the constructor and are reused unchanged by every call
     * in the matching mode.
     */
    private Cipher encryptCipherA;
    private Cipher encryptCipherB;
    private Cipher encryptCipherC;
    private Cipher encryptCipherD;
    private Cipher encryptCipherE;
    /**
     * These four are created in the constructor but initialised only inside encrypt, with the key
     * and IV of that call.
     */
    private Cipher encryptCbcCrypt6;
    private Cipher encryptCbc;
    private Cipher gzipEncryptCrypt8;
    private Cipher gzipEncrypt;

    /**
     * These are the decrypt-side twins of the fields above, set up the same way: fixed keys for
     * the first five, a per-call key for the last four.
     */
    private Cipher decryptCipherA;
    private Cipher decryptCipherB;
    private Cipher decryptCipherC;
    private Cipher decryptCipherD;
    private Cipher decryptCipherE;
    private Cipher decryptCbcCrypt6;
    private Cipher decryptCbc;
    private Cipher gzipDecryptCrypt8;
    private Cipher gzipDecrypt;

    /**
     * Lazily builds the single instance. If the constructor throws, instance stays null, so the
     * next call tries again.
     */
    public static FileCipher getInstance() {
        if (instance == null) {
            try {
                instance = new FileCipher();
            } catch (IllegalStateException e) {
                throw e;
            }
        }
        return instance;
    }

    /**
     * Any checked crypto or charset exception is logged, and construction returns normally with
     * initialized false and some fields possibly null. The object is still stored as the
     * singleton, and isInitialized exposes that state.
     */
    private FileCipher(){
        try {
            // Takes the bytes of EncodedConstants.constantO in the charset named by strings[38].
            // An unknown charset name ends up in the UnsupportedEncodingException handler below.
            Key encKeyA = new SecretKeySpec(EncodedConstants.constantO.getBytes(strings[38]),strings[39]);
            Key encKeyD = new SecretKeySpec(Base64.decode(strings[37], 0), strings[33]);
            // Base64-decodes strings[35] and passes the result through AccountSaver.xorWithKey
            // before it is used as key bytes.
            Key encKeyE = new SecretKeySpec(AccountSaver.xorWithKey(Base64.decode(strings[35], 0)),strings[28]);
            // One IV, shared by the D and E ciphers on both the encrypt and decrypt sides.
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(Base64.decode(strings[24], 0));

            // Each transformation name comes from the string table. An unavailable algorithm or
            // padding throws here, before any init, so initialized stays false.
            encryptCipherA = Cipher.getInstance(strings[44]);
            encryptCipherB = Cipher.getInstance(strings[21]);
            encryptCipherC = Cipher.getInstance(strings[32]);
            encryptCipherD = Cipher.getInstance(strings[46]);
            encryptCipherE = Cipher.getInstance(strings[40]);
            encryptCbcCrypt6 = Cipher.getInstance(strings[43]);
            encryptCbc = Cipher.getInstance(strings[20]);
            gzipEncryptCrypt8 = Cipher.getInstance(strings[42]);
            gzipEncrypt = Cipher.getInstance(strings[29]);

            decryptCipherA = Cipher.getInstance(strings[47]);
            decryptCipherB = Cipher.getInstance(strings[34]);
            decryptCipherC = Cipher.getInstance(strings[45]);
            decryptCipherD = Cipher.getInstance(strings[22]);
            decryptCipherE = Cipher.getInstance(strings[26]);
            decryptCbcCrypt6 = Cipher.getInstance(strings[27]);
            decryptCbc = Cipher.getInstance(strings[30]);
            gzipDecryptCrypt8 = Cipher.getInstance(strings[41]);
            gzipDecrypt = Cipher.getInstance(strings[36]);

            // The key mapping is: A uses encKeyA; B uses encKeyD; C, D and E all use encKeyE. Only
            // D and E also take ivSpec.
            encryptCipherA.init(Cipher.ENCRYPT_MODE, encKeyA);
            encryptCipherB.init(Cipher.ENCRYPT_MODE, encKeyD);
            encryptCipherC.init(Cipher.ENCRYPT_MODE, encKeyE);
            encryptCipherD.init(Cipher.ENCRYPT_MODE, encKeyE, ivSpec);
            encryptCipherE.init(Cipher.ENCRYPT_MODE, encKeyE, ivSpec);

            decryptCipherA.init(Cipher.DECRYPT_MODE, encKeyA);
            decryptCipherB.init(Cipher.DECRYPT_MODE, encKeyD);
            decryptCipherC.init(Cipher.DECRYPT_MODE, encKeyE);
            decryptCipherD.init(Cipher.DECRYPT_MODE, encKeyE, ivSpec);
            decryptCipherE.init(Cipher.DECRYPT_MODE, encKeyE, ivSpec);

            // Reached only when every getInstance and init call above has succeeded.
            initialized = true;
        } catch (UnsupportedEncodingException e) {
            // Each handler logs a different string-table message by exception type and then lets
            // the constructor finish.
            Log.warnWithException(strings[25], e);
        } catch (NoSuchPaddingException e) {
            Log.warnWithException(strings[23], e);
        } catch (NoSuchAlgorithmException e) {
            Log.warnWithException(strings[19], e);
        } catch (InvalidKeyException e) {
            Log.warnWithException(strings[31], e);
        } catch (InvalidAlgorithmParameterException e) {
            Log.warnWithException(strings[18], e);
        }
    }

    /**
     * Wraps ops according to cryptMode, copies all of ips through it, and closes the wrapped
     * stream in finally. Closing also closes the caller's ops. I/O errors are logged rather than
     * thrown. Progress is reported as a percentage of length, and a length of zero makes the
     * division below throw ArithmeticException.
     */
    public void encrypt(InputStream ips, long length, OutputStream ops, CryptMode cryptMode, byte[] keyData, byte[] iv, @Nullable FileAcceptor fileAcceptor) {
        if (! initialized){
            // Fails fast when construction did not finish, instead of writing through a null
            // cipher.
            throw new IllegalStateException(strings[3]);
        }
        long copiedBytes = 0L;
        // message used if closing the output fails depends on how the copy ended
        int closeErrorIndex = 6;
        try{
            // Only the stream in ops changes here. For every mode, the loop below writes into
            // whatever ops ends up wrapping.
            switch (cryptMode){
                case CRYPT1:
                    ops = new CipherOutputStream(ops, encryptCipherA);
                    break;
                case CRYPT3:
                    ops = new CipherOutputStream(ops, encryptCipherB);
                    break;
                case CRYPT4:
                    ops = new CipherOutputStream(ops, encryptCipherC);
                    break;
                case CRYPT2:
                    ops = new CipherOutputStream(ops, encryptCipherD);
                    break;
                case CRYPT5:
                    ops = new CipherOutputStream(ops, encryptCipherE);
                    break;
                case CRYPT6:
                case CRYPT7:
                    // CRYPT6 and CRYPT7 encrypt with the caller's keyData and iv, using the
                    // algorithm named by strings[4]. They do not compress.
                    try {
                        AlgorithmParameterSpec gzipEncIv = new IvParameterSpec(iv);
                        Key gzipEncKey = new SecretKeySpec(keyData, strings[4]);

                        Cipher cipher;
                        if (cryptMode == CryptMode.CRYPT6){
                            cipher = this.encryptCbcCrypt6;
                        } else {
                            cipher = this.encryptCbc;
                        }

                        try {
                            // Calling init again resets the shared cipher with this call's key and
                            // IV. If init throws, the error is logged and ops stays unwrapped, so
                            // the loop writes the input through without this layer.
                            cipher.init(Cipher.ENCRYPT_MODE, gzipEncKey, gzipEncIv);
                            ops = new CipherOutputStream(ops, cipher);
                        } catch (InvalidKeyException e) {
                            Log.warnWithException(strings[5], e);
                        }
                    } catch (InvalidAlgorithmParameterException e) {
                        Log.warnWithException(strings[8], e);
                    }

                    break;
                case CRYPT8:
                case CRYPT9:

                    // CRYPT8 and CRYPT9 use the same per-call key and IV scheme, with the key
                    // algorithm named by strings[0].
                    try {
                        AlgorithmParameterSpec gzipEncIv = new IvParameterSpec(iv);
                        Key gzipEncKey = new SecretKeySpec(keyData, strings[0]);

                        Cipher cipher;
                        if (cryptMode == CryptMode.CRYPT8){
                            cipher = this.gzipEncryptCrypt8;
                        } else {
                            cipher = this.gzipEncrypt;
                        }

                        try {
                            cipher.init(Cipher.ENCRYPT_MODE, gzipEncKey, gzipEncIv);
                            // The gzip stream sits on the outside. Input is therefore compressed
                            // first, and the compressed bytes are then encrypted.
                            ops = new GZIPOutputStream(new CipherOutputStream(ops, cipher));
                        } catch (InvalidKeyException e) {
                            Log.warnWithException(strings[7], e);
                        }
                    } catch (InvalidAlgorithmParameterException e) {
                        Log.warnWithException(strings[1], e);
                    }
                    break;
            }
            // Starting at -1 makes the first computed value, even 0, count as a change, so the
            // listener always gets an initial report.
            int progress = -1;
            int bytesRead;
            // read returns -1 only at end of stream. A zero-length read writes and counts nothing.
            while ((bytesRead = ips.read(this.buffer)) >= 0){
                ops.write(this.buffer, 0, bytesRead);
                copiedBytes += bytesRead;
                // For example, with length 1,000,000, after one full buffer of 131,072 bytes this
                // gives 13,107,200 / 1,000,000 = 13. The value can pass 100 if ips delivers more
                // than length bytes.
                int newProgress = (int)(copiedBytes * 100 / length);
                // The listener is called only when the integer percentage changes, not on every
                // buffer.
                if (progress != newProgress) {
                    progress = newProgress;
                    if (fileAcceptor != null) {
                        fileAcceptor.onProgress(progress);
                    }
                }
            }
            // Marks a loop that ended normally, so a later close failure is logged with
            // strings[10].
            closeErrorIndex = 10;
        } catch (IOException e) {
            Log.logError(strings[2] + e.toString());
            // Marks a copy that failed midway. Index 6 remains only when some other exception,
            // such as the ArithmeticException from a zero length, left the try block.
            closeErrorIndex = 9;
        } finally{
            try{
                // Closing finishes the chain. The cipher stream writes its final block, and in
                // gzip modes the gzip trailer is written before that. Without this close, the
                // output would be incomplete.
                ops.close();
            } catch (IOException e){
                Log.logError(strings[closeErrorIndex] + e.toString());
            }
        }
    }

    /**
     * Wraps ips according to cryptMode and copies everything into ops. It does not close either
     * stream, so the caller owns them. An IOException is rethrown unchanged through sneakyThrow,
     * even though the method declares no checked exceptions.
     */
    public void decrypt(InputStream ips, OutputStream ops,  int mediaAttachments, int mediaAttachmentIndex, long fileBytesTotal, ProgressListener progressListener, CryptMode cryptMode, byte[] keyData, byte[] iv) {
        if (! initialized){
            // Same guard as encrypt, with its own message.
            throw new IllegalStateException(strings[14]);
        }
        long copiedBytes = 0L;
        // These stay null and false unless a gzip mode sets them up. Only then does the progress
        // call read the counter.
        AtomicLong gzipInCount = null;
        boolean useGzip = false;
        try{
            switch (cryptMode){
                case CRYPT1:
                    // The first five modes reuse the ciphers that were fixed at construction, so
                    // keyData and iv are ignored for them.
                    ips = new CipherInputStream(ips, decryptCipherA);
                    break;
                case CRYPT3:
                    ips = new CipherInputStream(ips, decryptCipherB);
                    break;
                case CRYPT4:
                    ips = new CipherInputStream(ips, decryptCipherC);
                    break;
                case CRYPT2:
                    ips = new CipherInputStream(ips, decryptCipherD);
                    break;
                case CRYPT5:
                    ips = new CipherInputStream(ips, decryptCipherE);
                    break;
                case CRYPT6:
                case CRYPT7:
                    // The key and IV objects are built before the try, so no exception from these
                    // constructors reaches the handlers below.
                    Key gzipDecKey = new SecretKeySpec(keyData, strings[12]);
                    AlgorithmParameterSpec gzipDecIv = new IvParameterSpec(iv);

                    try {
                        Cipher cipher;
                        if (cryptMode == CryptMode.CRYPT6){
                            cipher = this.decryptCbcCrypt6;
                        } else {
                            cipher = this.decryptCbc;
                        }

                        // If init throws, the handler logs it and ips stays unwrapped, so the loop
                        // copies the input bytes unchanged.
                        cipher.init(Cipher.DECRYPT_MODE, gzipDecKey, gzipDecIv);
                        ips = new CipherInputStream(ips, cipher);
                    } catch (InvalidKeyException e) {
                        Log.warnWithException(strings[13], e);
                    } catch (InvalidAlgorithmParameterException e) {
                        Log.warnWithException(strings[15], e);
                    }
                    break;
                case CRYPT8:
                case CRYPT9:
                    // These names were declared in the CRYPT6/CRYPT7 case. Both cases share the
                    // switch block's scope, so here they are only assigned again.
                    gzipDecKey = new SecretKeySpec(keyData, strings[16]);
                    gzipDecIv = new IvParameterSpec(iv);

                    try {
                        Cipher cipher;
                        if (cryptMode == CryptMode.CRYPT8){
                            cipher = this.gzipDecryptCrypt8;
                        } else {
                            cipher = this.gzipDecrypt;
                        }
                        cipher.init(Cipher.DECRYPT_MODE, gzipDecKey, gzipDecIv);
                        // A fresh counter for each call. It is handed to
                        // CountingCipherInputStream, and its value is what gets reported as
                        // progress in gzip modes.
                        gzipInCount = new AtomicLong();
                        useGzip = true;
                        // This is the decrypt-side mirror of the encrypt chain. Bytes are
                        // decrypted first and then decompressed. The GZIPInputStream constructor
                        // reads the header right away, so a bad key or corrupt data can already
                        // fail here.
                        ips = new GZIPInputStream(new CountingCipherInputStream(ips, cipher, gzipInCount));
                    } catch (InvalidKeyException e) {
                        Log.warnWithException(strings[17], e);
                    } catch (InvalidAlgorithmParameterException e) {
                        Log.warnWithException(strings[11], e);
                    }
                    break;
            }
            int bytesRead;
            // In gzip modes, copiedBytes counts decompressed output and can exceed fileBytesTotal.
            while ((bytesRead = ips.read(this.buffer)) >= 0) {
                ops.write(this.buffer, 0, bytesRead);
                copiedBytes += bytesRead;
                // A report is sent after every buffer, but only when a listener exists and
                // mediaAttachmentIndex is above zero. An index of 0 or less disables progress
                // entirely.
                if (progressListener != null && mediaAttachmentIndex > 0){
                    // In gzip modes, the reported figure comes from the counter handed to the
                    // counting wrapper rather than from copiedBytes, which counts decompressed
                    // output.
                    progressListener.onUpdate(useGzip ? gzipInCount.get() : copiedBytes, fileBytesTotal, mediaAttachments, mediaAttachmentIndex);
                }
            }
        } catch (IOException e){
            // Written as throw so the compiler sees this branch end. sneakyThrow never actually
            // returns.
            throw FileCipher.<RuntimeException>sneakyThrow(e);
        }

    }

    /**
     * Lets callers check the result of construction before calling encrypt or decrypt, which would
     * otherwise throw IllegalStateException.
     */
    public boolean isInitialized(){
        return initialized;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time. The original checked
        // exception propagates as is, while the call site sees T inferred as RuntimeException.
        throw (T) thrown;
    }

    // decodes the string table
    static{
        // Sized to match strings. The state machine below writes exactly slots 0 through 47, once
        // each.
        String[] decoded = new String[48];
        // Starting at -1 sends the first pass to the default branch, which fills slot 0.
        int state = -1;
        String encoded = "";
        char[] chars;
        String[] target = decoded;
        int index = 0;

        decode:
        while (true) {
            // Each pass works on a fresh character array taken from the current value of encoded.
            chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;

            while (true) {
                if (length <= pos) {
                    break;
                }

                char ch = chars[pos];
                byte key;
                // Each character is XORed with a key that cycles every five positions through 12,
                // 18, 85, 49, 116. For example, position 7 gives 7 % 5 = 2, so key 85.
                switch (pos % 5) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 116;
                }

                // Writing back into the same array means the string built next holds the
                // transformed characters.
                chars[pos] = (char) (ch ^ key);
                ++pos;
            }

            String plain = new String(chars);
            plain = plain.intern();
            // The interned text goes through GB.StartApp, and the returned value is what gets
            // stored in the table.
            String value = GB.StartApp(plain);
            // Each state stores the value in the current slot, then moves index and state forward
            // by one and resets encoded for the next pass. State k writes slot k + 1, so the slots
            // are filled in order.
            switch (state) {
                case 0:
                    target[index] = value;
                    state = 1;
                    target = decoded;
                    encoded = "";
                    index = 2;
                    break;
                case 1:
                    target[index] = value;
                    index = 3;
                    target = decoded;
                    state = 2;
                    encoded = "";
                    break;
                case 2:
                    target[index] = value;
                    index = 4;
                    encoded = "";
                    state = 3;
                    target = decoded;
                    break;
                case 3:
                    target[index] = value;
                    index = 5;
                    encoded = "";
                    state = 4;
                    target = decoded;
                    break;
                case 4:
                    target[index] = value;
                    index = 6;
                    encoded = "";
                    state = 5;
                    target = decoded;
                    break;
                case 5:
                    target[index] = value;
                    index = 7;
                    encoded = "";
                    state = 6;
                    target = decoded;
                    break;
                case 6:
                    target[index] = value;
                    index = 8;
                    encoded = "";
                    state = 7;
                    target = decoded;
                    break;
                case 7:
                    target[index] = value;
                    index = 9;
                    encoded = "";
                    state = 8;
                    target = decoded;
                    break;
                case 8:
                    target[index] = value;
                    index = 10;
                    encoded = "";
                    state = 9;
                    target = decoded;
                    break;
                case 9:
                    target[index] = value;
                    index = 11;
                    encoded = "";
                    state = 10;
                    target = decoded;
                    break;
                case 10:
                    target[index] = value;
                    index = 12;
                    state = 11;
                    target = decoded;
                    encoded = "";
                    break;
                case 11:
                    target[index] = value;
                    index = 13;
                    target = decoded;
                    state = 12;
                    encoded = "";
                    break;
                case 12:
                    target[index] = value;
                    index = 14;
                    encoded = "";
                    state = 13;
                    target = decoded;
                    break;
                case 13:
                    target[index] = value;
                    index = 15;
                    encoded = "";
                    state = 14;
                    target = decoded;
                    break;
                case 14:
                    target[index] = value;
                    index = 16;
                    encoded = "";
                    state = 15;
                    target = decoded;
                    break;
                case 15:
                    target[index] = value;
                    index = 17;
                    encoded = "";
                    state = 16;
                    target = decoded;
                    break;
                case 16:
                    target[index] = value;
                    index = 18;
                    encoded = "";
                    state = 17;
                    target = decoded;
                    break;
                case 17:
                    target[index] = value;
                    index = 19;
                    encoded = "";
                    state = 18;
                    target = decoded;
                    break;
                case 18:
                    target[index] = value;
                    index = 20;
                    encoded = "";
                    state = 19;
                    target = decoded;
                    break;
                case 19:
                    target[index] = value;
                    index = 21;
                    encoded = "";
                    state = 20;
                    target = decoded;
                    break;
                case 20:
                    target[index] = value;
                    index = 22;
                    encoded = "";
                    state = 21;
                    target = decoded;
                    break;
                case 21:
                    target[index] = value;
                    index = 23;
                    encoded = "";
                    state = 22;
                    target = decoded;
                    break;
                case 22:
                    target[index] = value;
                    index = 24;
                    encoded = "";
                    state = 23;
                    target = decoded;
                    break;
                case 23:
                    target[index] = value;
                    index = 25;
                    encoded = "";
                    state = 24;
                    target = decoded;
                    break;
                case 24:
                    target[index] = value;
                    index = 26;
                    encoded = "";
                    state = 25;
                    target = decoded;
                    break;
                case 25:
                    target[index] = value;
                    index = 27;
                    encoded = "";
                    state = 26;
                    target = decoded;
                    break;
                case 26:
                    target[index] = value;
                    index = 28;
                    encoded = "";
                    state = 27;
                    target = decoded;
                    break;
                case 27:
                    target[index] = value;
                    index = 29;
                    encoded = "";
                    state = 28;
                    target = decoded;
                    break;
                case 28:
                    target[index] = value;
                    index = 30;
                    encoded = "";
                    state = 29;
                    target = decoded;
                    break;
                case 29:
                    target[index] = value;
                    index = 31;
                    encoded = "";
                    state = 30;
                    target = decoded;
                    break;
                case 30:
                    target[index] = value;
                    index = 32;
                    encoded = "";
                    state = 31;
                    target = decoded;
                    break;
                case 31:
                    target[index] = value;
                    index = 33;
                    encoded = "";
                    state = 32;
                    target = decoded;
                    break;
                case 32:
                    target[index] = value;
                    index = 34;
                    encoded = "";
                    state = 33;
                    target = decoded;
                    break;
                case 33:
                    target[index] = value;
                    index = 35;
                    encoded = "";
                    state = 34;
                    target = decoded;
                    break;
                case 34:
                    target[index] = value;
                    index = 36;
                    encoded = "";
                    state = 35;
                    target = decoded;
                    break;
                case 35:
                    target[index] = value;
                    index = 37;
                    encoded = "";
                    state = 36;
                    target = decoded;
                    break;
                case 36:
                    target[index] = value;
                    index = 38;
                    encoded = "";
                    state = 37;
                    target = decoded;
                    break;
                case 37:
                    target[index] = value;
                    index = 39;
                    encoded = "";
                    state = 38;
                    target = decoded;
                    break;
                case 38:
                    target[index] = value;
                    index = 40;
                    encoded = "";
                    state = 39;
                    target = decoded;
                    break;
                case 39:
                    target[index] = value;
                    index = 41;
                    encoded = "";
                    state = 40;
                    target = decoded;
                    break;
                case 40:
                    target[index] = value;
                    index = 42;
                    encoded = "";
                    state = 41;
                    target = decoded;
                    break;
                case 41:
                    target[index] = value;
                    index = 43;
                    encoded = "";
                    state = 42;
                    target = decoded;
                    break;
                case 42:
                    target[index] = value;
                    index = 44;
                    encoded = "";
                    state = 43;
                    target = decoded;
                    break;
                case 43:
                    target[index] = value;
                    index = 45;
                    encoded = "";
                    state = 44;
                    target = decoded;
                    break;
                case 44:
                    target[index] = value;
                    index = 46;
                    encoded = "";
                    state = 45;
                    target = decoded;
                    break;
                case 45:
                    target[index] = value;
                    index = 47;
                    encoded = "";
                    state = 46;
                    target = decoded;
                    break;
                // The last state fills slot 47 and leaves the labelled outer loop. This is the
                // loop's only exit.
                case 46:
                    target[index] = value;
                    break decode;
                default:
                    // Reached only on the first pass, because state starts at -1 and every later
                    // branch sets a state from 0 to 46. It fills slot 0 and starts the sequence at
                    // state 0, index 1.
                    target[index] = value;
                    index = 1;
                    target = decoded;
                    state = 0;
                    encoded = "";
                    break;
            }
        }

        // Every branch sets target back to decoded, so this publishes the filled 48-entry array as
        // the final table.
        strings = target;

        // Leaves the singleton unset after the table is ready, so the first getInstance call is
        // what builds it.
        instance = null;
    }
}
