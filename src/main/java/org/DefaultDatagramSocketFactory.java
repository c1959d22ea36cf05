package org;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Default implementation of {@linkplain DatagramSocketFactory} which simply
 * creates a DatagramSocket bound to any free local port.
 */
public class DefaultDatagramSocketFactory implements DatagramSocketFactory {

    /**
     * Empty constructor
     */
    public DefaultDatagramSocketFactory() {

    }

    @Override
    public DatagramSocket create() {

        try {
            return new DatagramSocket();
        }
        catch (SocketException ex) {
            throw sneakyThrow(ex);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
