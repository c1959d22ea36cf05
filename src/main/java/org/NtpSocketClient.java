/*
 * Base for UDP clients: owns one DatagramSocket made by a replaceable factory, applies the stored
 * timeout when opening, and tracks open state with a flag that close resets.
 */
package org;

import java.net.DatagramSocket;
import java.nio.charset.Charset;

public abstract class NtpSocketClient {

    public static boolean traceEnabled = false;

    private Charset charset = Charset.defaultCharset();

    protected DatagramSocket socket = null;

    protected int timeout = 0;

    protected boolean connected = false;

    protected DatagramSocketFactory strategy;

    private final static DatagramSocketFactory defaultSocketFactory = new DefaultDatagramSocketFactory();

    public NtpSocketClient() {
        boolean trace = NtpSocketClient.traceEnabled;
        this.strategy = NtpSocketClient.defaultSocketFactory;
        if (trace) {
            SocketFactoryConfig.debugMode = !SocketFactoryConfig.debugMode;
        }
    }

    public void close() {
        if (socket != null) {
            // close can be called any number of times; without a socket it only clears the state.
            socket.close();
        }

        socket = null;
        connected = false;
    }

    /**
     * Takes effect only at the next open, where it is applied to the new socket; 0 means wait
     * forever.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void open() {
        try {
            this.socket = this.strategy.create();
            this.socket.setSoTimeout(this.timeout);
            this.connected = true;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean isOpen() {
        return this.connected;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
