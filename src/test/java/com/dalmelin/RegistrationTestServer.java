/*
 * Creates one RegistrationServer per process on the first get and publishes its URL in the system
 * property dalmelin.registration.url; every later get returns that same server. The method is
 * synchronized, so two callers cannot start two servers.
 */
package com.dalmelin;

import com.dalmelin.stub.registration.RegistrationServer;

import java.io.IOException;

/**
 * The registration stand-in the registration tests share: the app reads its address once (see
 * {@link RegistrationUrls}), so one server serves every test that runs in the same sandbox.
 */
final class RegistrationTestServer {
    private static RegistrationServer server;

    private RegistrationTestServer() {
    }

    static synchronized RegistrationServer get() throws IOException {
        if (server == null) {
            server = new RegistrationServer();
            // This must happen before the app reads the property, so tests call get before
            // building any screen.
            System.setProperty("dalmelin.registration.url", server.getUrl());
        }
        return server;
    }
}
