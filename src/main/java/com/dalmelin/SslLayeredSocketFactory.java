/*
 * Socket factory for Apache HttpClient that opens a plain TCP socket, layers TLS over it and
 * checks the peer's hostname before returning it. The customTrust flag chooses between the
 * SSLSocketFactory from SslSocketFactoryProvider and the platform default.
 */
package com.dalmelin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import com.dalmelin.messaging.SslSocketFactoryProvider;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class SslLayeredSocketFactory implements LayeredSocketFactory {
    final boolean customTrust;
    private final SSLSocketFactory sslFactory;

    SslLayeredSocketFactory(boolean customTrust) {
        this.customTrust = customTrust;
        this.sslFactory = this.customTrust ? SslSocketFactoryProvider.getSocketFactory() : (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        if (socket == null) {
            socket = createSocket();
        }
        socket.bind(new InetSocketAddress(localAddress, localPort));
        // The connect timeout here and the read timeout on the next line both come from the
        // HttpParams.
        socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        // autoClose is true, so closing the TLS socket also closes the plain socket beneath it.
        return createSocket(socket, host, port, true);
    }

    @Override
    public Socket createSocket() throws IOException {
        return new Socket();
    }

    @Override
    public Socket createSocket(Socket s, String s2, int i, boolean b) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslFactory.createSocket(s, s2, i, b);
        // getSession runs the handshake if it has not happened yet, and the host is then checked
        // against that session with the default HostnameVerifier.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(s2, sslSocket.getSession())) {
            // Closed before throwing, so a failed check does not leave the connection open.
            sslSocket.close();
            throw new SSLPeerUnverifiedException(s2);
        }
        return sslSocket;
    }

    @Override
    public boolean isSecure(Socket s) {
        // Plain sockets from createSocket() report false until they are wrapped.
        return s instanceof SSLSocket;
    }
}
