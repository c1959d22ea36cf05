package com.dalmelin.protocol;

import java.io.IOException;

/**
 * One logged-in chat session: reads the server's nodes and hands each to the session's listener, and writes the
 * nodes the client sends. Requests that expect an answer carry an {@code id} attribute; the server answers with
 * a node carrying the same {@code id}.
 */
public final class Connection {
    /** The server's time at login, in seconds. */
    public long o;
    /** This device's time at login, in seconds. */
    public long f;
    /** The version of the server properties the server announced at login, if it did. */
    public Integer d;

    private final NodeProvider reader;
    private final NodeSerializer writer;
    private final SessionListener listener;
    private int nextId;

    public Connection(NodeProvider reader, NodeSerializer writer, SessionListener listener, Object numberFormats,
                      SessionListener events, SessionListener handler, Object settings, SessionListener callbacks,
                      CipherTransform payloadCipher, NodeProvider payloadReader, NodeSerializer payloadWriter) {
        this.reader = reader;
        this.writer = writer;
        this.listener = listener;
    }

    /** Reads the next node and hands it on; false once the server ended the stream or the session was closed. */
    public boolean readNext() throws IOException, ProtocolException3 {
        ProtocolNode node = reader.getNode();
        if (node == null) {
            return false;
        }
        listener.onNode(node);
        return true;
    }

    /** Writes a node to the server. */
    public synchronized void send(ProtocolNode node) {
        writer.writeNode(node);
    }

    /** Writes a request node with a fresh id, and returns the id its answer will carry. */
    public synchronized String request(String tag, NameValuePair[] attributes, ProtocolNode[] children) {
        String id = Integer.toHexString(++nextId);
        NameValuePair[] withId = new NameValuePair[attributes == null ? 1 : attributes.length + 1];
        withId[0] = new NameValuePair("id", id);
        if (attributes != null) {
            System.arraycopy(attributes, 0, withId, 1, attributes.length);
        }
        send(new ProtocolNode(tag, withId, children));
        return id;
    }

    /** Enables push for this device after login. */
    public void i() {
        request("config", new NameValuePair[]{new NameValuePair("push", "1")}, null);
    }

    /** Tells the server this client is available. */
    public void k() {
        send(new ProtocolNode("presence", new NameValuePair[]{new NameValuePair("type", "available")}));
    }

    /** Asks the server for its current properties. */
    public void j() {
        request("props", null, null);
    }

    /** Tells the server the user is active on this device. */
    public void e() {
        send(new ProtocolNode("presence", new NameValuePair[]{new NameValuePair("type", "active")}));
    }

    /** Sends a ping; the server answers with the same id. */
    public String ping() {
        return request("ping", null, null);
    }
}
