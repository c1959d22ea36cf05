/*
 * Tries a fixed series of connection targets for a messaging socket, one per state. It goes from
 * an explicit override address to forced cache entries, then a host on two ports, a randomly
 * resolved host, the remaining cache entries and finally a port-80 target with chunked streams. A
 * caller must call advanceState() once to leave START, then connect(), wrap the streams and report
 * the outcome, calling advanceState() again after a failed attempt until it returns false.
 * selectAddress(), isSecure() and both wrap methods read the shared state and currentIndex, so
 * they must all run before the next advanceState().
 */
package com.dalmelin.messaging;

import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.StatKey;
import com.lanvedor.util.Log;
import com.lanvedor.util.dns.DnsCacheEntrySerializable;
import com.lanvedor.util.dns.DnsResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class FallbackConnection {

    /**
     * Eight entries, indexed 0 to 7 by the exception and log calls below.
     */
    private static final String[] messages;
    /**
     * Sixteen entries; the PRIMARY and HTTP states each pick one uniformly at random on every
     * connect.
     */
    private static final String[] dnsHosts;

    private final InetSocketAddress overrideAddress;
    private final String host;
    /**
     * Cache entries without forceOverride, walked in the FALLBACKS state.
     */
    private final List fallbackEntries;
    /**
     * Cache entries with forceOverride, walked in the OVERRIDES state.
     */
    private final List primaryEntries;
    private final Random random;
    private final SocketFactory socketFactory;
    private final SSLSocketFactory sslSocketFactory;
    /**
     * primaryPort and secondaryPort are 443 and 5222 in an order fixed per instance, so the two
     * IP_OVERRIDE states try both ports in random order.
     */
    private final int primaryPort;
    private final int secondaryPort;
    private final boolean allowHttp;

    private ConnectionState state;
    /**
     * Position in primaryEntries during OVERRIDES and in fallbackEntries during FALLBACKS;
     * OVERRIDES starts from the field's initial 0.
     */
    private int currentIndex;

    public FallbackConnection(InetSocketAddress override, String host,
            List entries, Random random) {
        // isEnabled() returns true, so instances built here can always reach the HTTP state.
        this(override, host, entries, random, isEnabled());
    }

    private FallbackConnection(InetSocketAddress overrides, String host,
            List entries, Random random,
            boolean allowHttp) {
        state = ConnectionState.START;
        overrideAddress = overrides;
        this.host = host;
        this.random = random;
        primaryEntries = new ArrayList();
        fallbackEntries = new ArrayList();
        // A null list leaves both lists empty, so advanceState() skips OVERRIDES and FALLBACKS.
        // When Flags.fallThrough is set, the loop keeps only the first entry, and a forced entry
        // goes into both lists.
        if (entries != null) {
            Iterator i = entries.iterator();
            while (i.hasNext()) {
                DnsCacheEntrySerializable entry = (DnsCacheEntrySerializable) i.next();
                if (entry.forceOverride) {
                    primaryEntries.add(entry);
                    if (Flags.fallThrough) {
                        fallbackEntries.add(entry);
                    }
                } else {
                    fallbackEntries.add(entry);
                }

                if (Flags.fallThrough)
                    break;
            }
        }

        sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        socketFactory = SocketFactory.getDefault();
        boolean bl = random.nextBoolean();

        // If nextBoolean() is true, the host is tried on 443 and then 5222, otherwise on 5222 and
        // then 443.
        primaryPort = bl ? 443 : 5222;
        secondaryPort = bl ? 5222 : 443;

        this.allowHttp = allowHttp;
    }

    private boolean isSecure() {
        // Only cache entries carry a TLS flag; every other live state connects in plain text, and
        // START and END throw because no target is chosen yet or any longer.
        switch (state) {
        case START: {
            throw new IllegalStateException(messages[1]);
        }
        case DEBUG_CHAT_HOST:
        case IP_OVERRIDE_PORT_1:
        case IP_OVERRIDE_PORT_2:
        case PRIMARY:
        case HTTP: {
            return false;
        }
        case OVERRIDES: {
            return ((DnsCacheEntrySerializable) primaryEntries.get(currentIndex)).secureSocket;
        }
        case FALLBACKS: {
            return ((DnsCacheEntrySerializable) fallbackEntries.get(currentIndex)).secureSocket;
        }
        case END: {
            throw new IllegalStateException(messages[2]);
        }
        }

        throw new IllegalStateException(messages[0] + state);
    }

    public static boolean isEnabled() {
        return true;
    }

    private InetSocketAddress selectAddress() {
        switch (state) {
        case START: {
            throw new IllegalStateException(messages[6]);
        }
        case DEBUG_CHAT_HOST: {
            return overrideAddress;
        }
        case OVERRIDES: {
            return ((DnsCacheEntrySerializable) primaryEntries.get(currentIndex)).getInetSocketAddress();
        }
        case IP_OVERRIDE_PORT_1: {
            return new InetSocketAddress(host, primaryPort);
        }
        case IP_OVERRIDE_PORT_2: {
            return new InetSocketAddress(host, secondaryPort);
        }
        case PRIMARY: {
            // Each call picks a fresh host, address and port, so repeated connects in this state
            // can differ. An empty resolution list makes nextInt(0) throw
            // IllegalArgumentException.
            List addresses = DnsResolver.getInstance().resolve(dnsHosts[random.nextInt(dnsHosts.length)]);
            InetAddress resolved = (InetAddress) addresses.get(random.nextInt(addresses.size()));
            int port = random.nextBoolean() ? 443 : 5222;

            return new InetSocketAddress(resolved, port);
        }
        case FALLBACKS: {
            return ((DnsCacheEntrySerializable) fallbackEntries.get(currentIndex)).getInetSocketAddress();
        }
        case HTTP: {
            List addresses = DnsResolver.getInstance().resolve(dnsHosts[random.nextInt(dnsHosts.length)]);
            InetAddress resolved = (InetAddress) addresses.get(random.nextInt(addresses.size()));

            return new InetSocketAddress(resolved, 80);
        }
        case END: {
            throw new IllegalStateException(messages[7]);
        }
        }

        throw new IllegalStateException(messages[5] + state);
    }

    public OutputStream wrapOutputStream(Socket socket) {
        try {
            // In the HTTP state writes go through a chunked wrapper; this must match the wrapper
            // chosen by wrapInputStream for the same socket.
            if (state == ConnectionState.HTTP) {
                return new ChunkedOutputStream(socket.getOutputStream());
            } else {
                return socket.getOutputStream();
            }
        } catch (IOException e) {
            // sneakyThrow never returns; the throw keyword lets this method compile without a
            // return value and without declaring IOException.
            throw sneakyThrow(e);
        }
    }

    public Socket connect(int timeout) {
        try {
            if (state == ConnectionState.HTTP) {
                // The attempt is counted before any address is chosen, so a failing DNS lookup
                // still counts as an attempt.
                FieldStatsLogger.logEventInt(App.getApplication().getApplicationContext(), StatKey.PSEUDO_HTTP_CONNECTION_ATTEMPT,
                        1);
            }

            InetSocketAddress address = selectAddress();
            // Both calls throw IllegalStateException in START or END, which is why advanceState()
            // must come first.
            boolean secure = isSecure();

            Log.i(messages[3] + address + messages[4] + secure + "");

            // The plain socket is connected with the timeout first; TLS is then layered over it
            // with autoClose true, so closing sslSocket also closes this socket.
            Socket socket = socketFactory.createSocket();
            socket.connect(address, timeout);

            if (secure) {
                SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(socket, address.getHostName(),
                        address.getPort(), true);
                // Handshaking here makes TLS failures surface inside connect() as a rethrown
                // IOException rather than on the first read or write.
                sslSocket.startHandshake();
                socket = sslSocket;
            }

            return socket;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void reportSuccess() {
        // Only HTTP-state outcomes are counted; calls in other states do nothing.
        if (state == ConnectionState.HTTP) {
            FieldStatsLogger.logEventInt(App.getApplication().getApplicationContext(), StatKey.PSEUDO_HTTP_CONNECTION_SUCCESS,
                    1);
        }
    }

    public InputStream wrapInputStream(Socket connected) {
        try {
            // Must be called in the same state as connect(), before advanceState() moves on.
            if (state == ConnectionState.HTTP) {
                return new ChunkedInputStream(connected.getInputStream());
            } else {
                return connected.getInputStream();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void reportFailure() {
        // Like reportSuccess(), this only logs in the HTTP state.
        if (state == ConnectionState.HTTP) {
            FieldStatsLogger.logEventInt(App.getApplication().getApplicationContext(), StatKey.PSEUDO_HTTP_CONNECTION_FAILURE,
                    1);
        }
    }

    /**
     * Moves on to the next connection target. Returns false once every
     * target has been tried.
     */
    public boolean advanceState() {
        // When repeat is false, each case makes one transition and breaks. When it is true,
        // control falls into the following cases.
        boolean repeat = Flags.fallThrough;
        switch (state) {
        case START: {
            // Example with a null override, two forced entries and a non-empty host: START goes to
            // OVERRIDES at index 0, then index 1, then IP_OVERRIDE_PORT_1, IP_OVERRIDE_PORT_2,
            // PRIMARY, and then FALLBACKS or HTTP.
            if (overrideAddress != null) {
                state = ConnectionState.DEBUG_CHAT_HOST;
                if (!repeat)
                    break;
            }
            if (!primaryEntries.isEmpty()) {
                state = ConnectionState.OVERRIDES;
                if (!repeat)
                    break;
            }
            if (!TextUtils.isEmpty(host)) {
                state = ConnectionState.IP_OVERRIDE_PORT_1;
                if (!repeat)
                    break;
            }
            state = ConnectionState.PRIMARY;
            if (!repeat)
                break;
        }
        case DEBUG_CHAT_HOST: {
            // An explicit override address is the only target tried; it goes straight to END.
            state = ConnectionState.END;
            if (!repeat)
                break;
        }
        case OVERRIDES: {
            currentIndex++;
            // Stays in OVERRIDES while entries remain, e.g. size 2 gives indexes 0 and 1.
            if (currentIndex < primaryEntries.size())
                break;
            // With no host, both IP_OVERRIDE port states are skipped.
            if (TextUtils.isEmpty(host)) {
                state = ConnectionState.PRIMARY;
                if (!repeat)
                    break;
            }
            state = ConnectionState.IP_OVERRIDE_PORT_1;
            if (!repeat)
                break;
        }
        case IP_OVERRIDE_PORT_1: {
            state = ConnectionState.IP_OVERRIDE_PORT_2;
            if (!repeat)
                break;
        }
        case IP_OVERRIDE_PORT_2: {
            state = ConnectionState.PRIMARY;
            if (!repeat)
                break;
        }
        case PRIMARY: {
            if (fallbackEntries.isEmpty()) {
                state = allowHttp ? ConnectionState.HTTP : ConnectionState.END;
                if (!repeat)
                    break;
            }
            state = ConnectionState.FALLBACKS;
            // Resetting the index is needed because OVERRIDES may have left it past the end of
            // primaryEntries.
            currentIndex = 0;
            if (!repeat)
                break;
        }
        case FALLBACKS: {
            currentIndex++;
            if (currentIndex < fallbackEntries.size())
                break;
            state = allowHttp ? ConnectionState.HTTP : ConnectionState.END;
            if (!repeat)
                break;
        }
        case HTTP: {
            state = ConnectionState.END;
            break;
        }
        }

        // END is the only state that reports exhaustion, and it is terminal: a further call finds
        // no matching case and returns false again.
        return state != ConnectionState.END;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = GB.StartApp(decode(encoded[i]));
        }
        return decoded;
    }

    // Reverses the XOR obfuscation applied to the string tables.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by position, e.g. index 7 gives 7 % 5 = 2 and
            // mask 79.
            switch (i % 5) {
            case 0:
                mask = 1;
                break;
            case 1:
                mask = 113;
                break;
            case 2:
                mask = 79;
                break;
            case 3:
                mask = 97;
                break;
            default:
                mask = 71;
                break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    static {
        messages = decodeAll(new String[] {
                "", "", "", "", "", "", "", ""
        });
        dnsHosts = decodeAll(new String[] {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        });
    }

}
