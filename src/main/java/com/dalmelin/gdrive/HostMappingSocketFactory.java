/*
 * SSL socket factory that wraps another one. Each socket comes from the delegate and is wrapped in
 * a DelegatingSSLSocket with the configured mode. When a host mapper is set, host names pass
 * through it before the delegate sees them. Cipher suite queries go straight to the delegate.
 */
package com.dalmelin.gdrive;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalmelin.ConfigAnnotation;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HostMappingSocketFactory extends SSLSocketFactory {
    @NonNull
    private final SSLSocketFactory delegate;
    @ConfigAnnotation
    private final int mode;
    /**
     * When this is null, host names pass through unchanged. The field is a raw type, but the
     * constructor accepts only a String-to-String mapper.
     */
    @Nullable
    private final ProgressCallback hostMapper;

    public HostMappingSocketFactory(@NonNull SSLSocketFactory delegate, @ConfigAnnotation int mode, @Nullable ProgressCallback<String, String> hostMapper) {
        this.mode = mode;
        this.delegate = delegate;
        this.hostMapper = hostMapper;
    }

    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The cast assumes the delegate returns an SSLSocket; any other socket type fails with
        // ClassCastException.
        return new DelegatingSSLSocket((SSLSocket)this.delegate.createSocket(socket, this.hostMapper == null ? host : ((String)this.hostMapper.apply(host)), port, autoClose), this.mode);
    }

    /**
     * The address-based overloads have no host name, so no mapping applies and only the mode
     * wrapper is added.
     */
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return new DelegatingSSLSocket((SSLSocket)this.delegate.createSocket(address, port), this.mode);
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return new DelegatingSSLSocket((SSLSocket)this.delegate.createSocket(address, port, localAddress, localPort), this.mode);
    }

    public Socket createSocket(String host, int port) throws IOException {
        return new DelegatingSSLSocket((SSLSocket)this.delegate.createSocket(this.hostMapper == null ? host : ((String)this.hostMapper.apply(host)), port), this.mode);
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return new DelegatingSSLSocket((SSLSocket)this.delegate.createSocket(this.hostMapper == null ? host : ((String)this.hostMapper.apply(host)), port, localAddress, localPort), this.mode);
    }
}
