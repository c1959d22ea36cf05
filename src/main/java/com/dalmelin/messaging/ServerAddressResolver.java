/*
 * Works out the chat server's socket address and returns null whenever no address can be found. A
 * system property in the form host:port takes precedence. Otherwise, when App.logLevel is at least
 * 3, a host string is read from a serialized file in the app's files directory, split from an
 * optional port (5222 by default) and resolved through DnsResolver. After the first successful
 * read the host is kept in two static fields guarded by the class lock.
 */
package com.dalmelin.messaging;

import android.content.Context;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.util.Log;
import com.lanvedor.util.dns.DnsResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class ServerAddressResolver {

    private static String cached;

    /**
     * Set only after a successful read, so a missing or unreadable file is read again on the next
     * call.
     */
    private static boolean cacheLoaded;

    private static final java.lang.String[] LITERALS;

    // Decodes the XOR-masked literals and passes each through GB.StartApp.
    static {
        int xorKey;
        char[] chars;
        int i;
        int step = 0;
        java.lang.String raw;
        java.lang.String plain;
        java.lang.String[] container = new java.lang.String[3];
        java.lang.String value = "";
        // Slots are filled in the order 0, 1, 2, and the stage that stores slot 2 leaves the loop.
        int stage = -1;
        java.lang.String[] result = container;

        while (true) {
            chars = value.toCharArray();
            int len = chars.length;

            for (i = 0; len > i; i++) {
                char ch = chars[i];
                switch (i % 5) {
                    case 0:
                        xorKey = 84;
                        break;
                    case 1:
                        xorKey = 59;
                        break;
                    case 2:
                        xorKey = 57;
                        break;
                    case 3:
                        xorKey = 122;
                        break;
                    default:
                        xorKey = 68;
                }

                chars[i] = (char) (ch ^ xorKey);
            }

            raw = new java.lang.String(chars);
            plain = GB.StartApp(raw.intern());

            switch (stage) {
                case 0:
                    container[1] = plain;
                    step = 2;
                    result = container;
                    value = "";
                    stage = 1;
                    continue;
                case 1:
                    container[step] = plain;
                    break;
                default:
                    container[0] = plain;
                    value = "";
                    step = 1;
                    result = container;
                    stage = 0;
                    continue;
            }

            break;
        }
        LITERALS = result;
    }


    /**
     * After one successful read, every later call returns the stored value without opening the
     * file. A missing file gives null with no log entry; I/O, class-resolution and cast failures
     * are logged first.
     */
    private static synchronized String readCachedHost(File cacheFile) {

        if (cacheLoaded) {
            return cached;
        }

        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(cacheFile));
            Object object = objectInputStream.readObject();
            objectInputStream.close();
            cached = (String) object;
            cacheLoaded = true;
            return cached;
        } catch (FileNotFoundException fnf) {
            // ignore
        } catch (IOException | ClassNotFoundException | ClassCastException ex) {
            Log.logWarningException(ex);
        }

        return null;
    }

    static InetSocketAddress resolveServerAddress(Context context) {
        InetSocketAddress result = null;
        // the setting dalmelin.chat.server, "host:port", points the client at a chat server on this machine
        String setting = System.getProperty("dalmelin.chat.server");
        // The split is at the last colon, so host:9000 gives host and port 9000; a value that
        // starts with a colon or has none skips the property. A port that is not a number throws
        // NumberFormatException out of this method.
        if (setting != null && setting.lastIndexOf(':') > 0) {
            int colon = setting.lastIndexOf(':');
            return new InetSocketAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
        }
        int logLevel;

        try {
            logLevel = App.logLevel;
        } catch (NumberFormatException nfe) {
            throw nfe;
        }


        // Below log level 3 no lookup is made and the result is null.
        if (logLevel < 3) return result;

        File cacheFile = ServerAddressResolver.getCacheFile(context);
        String host = readCachedHost(cacheFile);

        if (host == null) return result;

        int port = 5222;

        // A ':' in the cached value separates host and port.
        hostWithPort:
        if (host.indexOf(58) != -1) {
            String[] parts = host.split("", -1);

            try {
                // When parts does not hold exactly two elements, LITERALS[0] is logged and, with
                // Flags.enabled false, the labelled block is left, so the whole cached string is
                // kept as the host with port 5222.
                if (parts.length != 2) {
                    Log.w(LITERALS[0]);

                    if (!Flags.enabled) {
                        break hostWithPort;
                    }
                }
            } catch (NumberFormatException nfe) {
                throw nfe;
            }

            host = parts[0];

            try {
                // A port that is not a number is logged, and the lookup then returns null instead
                // of falling back to 5222.
                port = Integer.parseInt(parts[1]);
            } catch (NumberFormatException nfe) {
                Log.logWarningException(nfe);
                return result;
            }
        }

        List addresses;

        try {
            // Any exception from the resolver, not just UnknownHostException, is logged with
            // LITERALS[1] and makes the result null.
            addresses = DnsResolver.getInstance().resolve(host);
        } catch (Exception uhe) {
            Log.warnWithException(LITERALS[1], uhe);
            return result;
        }

        // Only the first resolved address is used.
        InetAddress inetAddress = (InetAddress) addresses.get(0);
        return new InetSocketAddress(inetAddress, port);
    }



    private static File getCacheFile(Context context) {

        File filesDir = context.getFilesDir();
        // The file name is LITERALS[2] passed through GB.ChangeFile, and the file sits under
        // Context.getFilesDir().
        return new File(filesDir, GB.ChangeFile(LITERALS[2]));
    }

}
