package org;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

/**
 * Base class holding the default socket factories and a shared flag.
 */
public abstract class SocketFactoryConfig {

    /**
     * When set, {@link NtpPacket#toString()} flips
     * {@link NtpTimestamp#altEraFlag}.
     */
    public static boolean debugMode = false;

    /**
     * Default factory which creates Client sockets
     */
    private final static SocketFactory clientSocketFactory = SocketFactory.getDefault();

    /**
     * Default factory which creates Server sockets
     */
    private final static ServerSocketFactory serverSocketFactory = ServerSocketFactory.getDefault();
}
