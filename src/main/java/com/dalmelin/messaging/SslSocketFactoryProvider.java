/*
 * Makes TLS sockets through one SSLSocketFactory shared by the whole class, built on first use
 * from a TLS SSLContext whose only trust manager is CertPathTrustManager. Each instance forwards
 * every call to that shared factory and, if given a holder, stores each socket it returns there,
 * replacing the previous one. trustedIssuers reads the device's default trust store for its
 * certificate authorities.
 */
package com.dalmelin.messaging;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS sockets whose server chains {@link CertPathTrustManager} checks against the issuers this device trusts.
 * Made with a holder, the factory keeps there the last socket it made, so that its user can close it.
 */
public final class SslSocketFactoryProvider extends SSLSocketFactory {
    private static SSLSocketFactory socketFactory;

    private final SSLSocketFactory delegate;
    private final AtomicReference socketHolder;

    public SslSocketFactoryProvider(AtomicReference socketHolder) {
        // Calling getSocketFactory here means a failure to build the TLS context surfaces as an
        // IllegalStateException from this constructor.
        this.delegate = getSocketFactory();
        this.socketHolder = socketHolder;
    }

    /**
     * synchronized so that concurrent first callers build only one context; on failure nothing is
     * cached, so the next call tries again.
     */
    public static synchronized SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // A null key manager array means no client certificate is offered.
                context.init(null, new TrustManager[]{new CertPathTrustManager()}, new SecureRandom());
                socketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return socketFactory;
    }

    public static SSLSocketFactory createDefault() {
        // A null holder means the sockets made are not kept anywhere.
        return new SslSocketFactoryProvider(null);
    }

    /** The certificate authorities of this device's trust store. */
    static X509Certificate[] trustedIssuers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The cast selects init(KeyStore) over init(ManagerFactoryParameters); a null KeyStore
            // loads the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return ((X509TrustManager) manager).getAcceptedIssuers();
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no X509TrustManager is found; callers then get an empty array, not
        // null.
        return new X509Certificate[0];
    }

    private Socket keep(Socket socket) {
        if (socketHolder != null) {
            socketHolder.set(socket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return keep(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // For a layered socket, the holder keeps the new TLS socket wrapped around the given one,
        // not the given socket.
        return keep(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return keep(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return keep(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return keep(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return keep(delegate.createSocket(address, port, localAddress, localPort));
    }
}
