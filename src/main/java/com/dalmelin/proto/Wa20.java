/*
 * Builds the descriptor tree of the login message file once, at class load, and keeps a
 * FieldAccessorTable for each of its eleven message types as static state shared by every message
 * class. The static block nests the Descriptors in the order that initDescriptor reads back by
 * index, so the two must change together. The top-level types are HandshakeMessage (0),
 * ClientPayload (1) and NoiseCertificate (2), each with its nested types in the order listed. The
 * package-level getters serve the message and builder classes, which call them from
 * getDescriptorForType and internalGetFieldAccessorTable.
 */
package com.dalmelin.proto;

import com.google.Descriptor;
import com.google.FieldAccessorTable;
import com.google.FileDescriptor;

import java.util.List;

/**
 * The file of the login messages: the Noise handshake messages, the client payload sent in the
 * handshake and the server's certificate. Its descriptor is built here and handed back through
 * {@link DescriptorAssigner}, which sets the descriptors of the types.
 */
public final class Wa20 {
    /**
     * Null until initDescriptor runs, like every table below; a getter called before then throws
     * NullPointerException.
     */
    private static FileDescriptor descriptor;
    private static FieldAccessorTable handshakeMessage;
    private static FieldAccessorTable clientHello;
    private static FieldAccessorTable serverHello;
    private static FieldAccessorTable clientFinish;
    private static FieldAccessorTable clientPayload;
    private static FieldAccessorTable userAgent;
    private static FieldAccessorTable appVersion;
    private static FieldAccessorTable webInfo;
    private static FieldAccessorTable webdPayload;
    private static FieldAccessorTable noiseCertificate;
    private static FieldAccessorTable details;

    static {
        FileDescriptor.internalBuildGeneratedFileFrom(new FileDescriptor("",
                new Descriptor("HandshakeMessage",
                        new Descriptor("ClientHello"),
                        new Descriptor("ServerHello"),
                        new Descriptor("ClientFinish")),
                new Descriptor("ClientPayload",
                        new Descriptor("UserAgent",
                                new Descriptor("AppVersion")),
                        new Descriptor("WebInfo",
                                new Descriptor("WebdPayload"))),
                new Descriptor("NoiseCertificate",
                        new Descriptor("Details"))),
                new DescriptorAssigner());
    }

    private Wa20() {
    }

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    /** Takes the descriptors of the message types from the built file. */
    static void initDescriptor(FileDescriptor root) {
        descriptor = root;
        // Indexes follow the construction order in the static block; for example types.get(1) is
        // ClientPayload, its nested index 1 is WebInfo, and WebInfo's nested index 0 is
        // WebdPayload.
        List<Descriptor> types = root.getMessageTypes();
        Descriptor handshake = types.get(0);
        // Each table is created without accessors; the message classes call
        // ensureFieldAccessorsInitialized on it with their own message and builder classes, as
        // Details does.
        handshakeMessage = new FieldAccessorTable(handshake);
        clientHello = new FieldAccessorTable(handshake.getNestedTypes().get(0));
        serverHello = new FieldAccessorTable(handshake.getNestedTypes().get(1));
        clientFinish = new FieldAccessorTable(handshake.getNestedTypes().get(2));
        Descriptor payload = types.get(1);
        clientPayload = new FieldAccessorTable(payload);
        Descriptor agent = payload.getNestedTypes().get(0);
        userAgent = new FieldAccessorTable(agent);
        appVersion = new FieldAccessorTable(agent.getNestedTypes().get(0));
        Descriptor web = payload.getNestedTypes().get(1);
        webInfo = new FieldAccessorTable(web);
        webdPayload = new FieldAccessorTable(web.getNestedTypes().get(0));
        Descriptor certificate = types.get(2);
        noiseCertificate = new FieldAccessorTable(certificate);
        details = new FieldAccessorTable(certificate.getNestedTypes().get(0));
    }

    static Descriptor getHandshakeMessageDescriptor() {
        // Each descriptor getter reads its descriptor from the matching table, so a type's
        // descriptor has one source.
        return handshakeMessage.getDescriptor();
    }

    static FieldAccessorTable getHandshakeMessageFieldAccessorTable() {
        return handshakeMessage;
    }

    static Descriptor getClientHelloDescriptor() {
        return clientHello.getDescriptor();
    }

    static FieldAccessorTable getClientHelloFieldAccessorTable() {
        return clientHello;
    }

    static Descriptor getServerHelloDescriptor() {
        return serverHello.getDescriptor();
    }

    static FieldAccessorTable getServerHelloFieldAccessorTable() {
        return serverHello;
    }

    static Descriptor getClientFinishDescriptor() {
        return clientFinish.getDescriptor();
    }

    static FieldAccessorTable getClientFinishFieldAccessorTable() {
        return clientFinish;
    }

    static Descriptor getClientPayloadDescriptor() {
        return clientPayload.getDescriptor();
    }

    static FieldAccessorTable getFieldAccessorTable() {
        // Returns the ClientPayload table, despite the general name.
        return clientPayload;
    }

    static Descriptor getUserAgentDescriptor() {
        return userAgent.getDescriptor();
    }

    static FieldAccessorTable getUserAgentFieldAccessorTable() {
        return userAgent;
    }

    static Descriptor getAppVersionDescriptor() {
        return appVersion.getDescriptor();
    }

    static FieldAccessorTable getAppVersionFieldAccessorTable() {
        return appVersion;
    }

    static Descriptor getWebInfoDescriptor() {
        return webInfo.getDescriptor();
    }

    static FieldAccessorTable getWebInfoFieldAccessorTable() {
        return webInfo;
    }

    static Descriptor getWebdPayloadDescriptor() {
        return webdPayload.getDescriptor();
    }

    static FieldAccessorTable getWebdPayloadFieldAccessorTable() {
        return webdPayload;
    }

    static Descriptor getNoiseCertificateDescriptor() {
        return noiseCertificate.getDescriptor();
    }

    static FieldAccessorTable getNoiseCertificateFieldAccessorTable() {
        return noiseCertificate;
    }

    static Descriptor getDetailsDescriptor() {
        // Used by Details and its Builder for getDescriptorForType and getDescriptor.
        return details.getDescriptor();
    }

    static FieldAccessorTable getDetailsFieldAccessorTable() {
        return details;
    }
}
