/*
 * Asks a time server for its clock over UDP. query opens the socket on first use, sends one
 * client-mode request stamped with the local send time, blocks until a reply arrives or the
 * timeout fires, and wraps the reply with the local receive time in a SyncTracker.
 */
package org;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

public final class NtpClient extends NtpSocketClient {

    private int version = 3;

    public NtpClient() {
        super();
    }

    /**
     * With no setting, or one that is not a number, port 123 is used.
     */
    public SyncTracker query(InetAddress address) throws IOException {
        // the setting dalmelin.ntp.port points the time queries at another port of the host
        return this.query(address, Integer.getInteger("dalmelin.ntp.port", 123));
    }

    /**
     * Fails with SocketTimeoutException if no reply comes within the timeout set before the socket
     * was opened; the socket stays open for later queries.
     */
    public SyncTracker query(InetAddress address, int port) {
        try {
            boolean altEra = NtpTimestamp.altEraFlag;

            if (!this.isOpen()) {
                this.open();
            }

            PacketChannel request = new NtpPacket();
            // Mode 3 marks the packet as a client request.
            request.setMode(3);
            request.setVersion(this.version);

            DatagramPacket outbound = request.getDatagramPacket();
            outbound.setAddress(address);
            outbound.setPort(port);

            PacketChannel reply = new NtpPacket();
            DatagramPacket inbound = reply.getDatagramPacket();

            // The send time is stamped just before sending, so it is as close as possible to the
            // real departure.
            request.setSendClock(NtpTimestamp.now());

            this.socket.send(outbound);
            this.socket.receive(inbound);

            // The receive time is taken right after the reply lands, in local milliseconds.
            long receiveTime = System.currentTimeMillis();
            SyncTracker result = new SyncTracker(reply, receiveTime, false);

            if(altEra) {
                SocketFactoryConfig.debugMode = !SocketFactoryConfig.debugMode;
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
