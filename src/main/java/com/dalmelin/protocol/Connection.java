/*
 * Wraps a reader and a writer of ProtocolNode objects for one session. A caller loops on readNext,
 * which pulls a node from the NodeProvider and passes it to the SessionListener on the calling
 * thread. Meanwhile send and request may be called from other threads, because both take the
 * object's lock. The static helpers let response handlers in this package turn answer nodes into
 * the Vector and Hashtable shapes the receivers expect, and reach the receiver objects cast to the
 * interface each one needs.
 */
package com.dalmelin.protocol;

import java.io.IOException;

/**
 * One logged-in chat session: reads the server's nodes and hands each to the session's listener, and writes the
 * nodes the client sends. Requests that expect an answer carry an {@code id} attribute; the server answers with
 * a node carrying the same {@code id}.
 */
public final class Connection {
    /** The server's time at login, in seconds. */
    public long serverTime;
    /** This device's time at login, in seconds. */
    public long localTime;
    /** The version of the server properties the server announced at login, if it did. */
    public Integer propsVersion;

    private final NodeProvider reader;
    private final NodeSerializer writer;
    private final SessionListener listener;
    /** What the answers to requests are reported to: the objects handed in as events, handler and callbacks. */
    private final Object events;
    private final Object handler;
    private final Object callbacks;
    /**
     * Counter behind request ids; it starts at 0, so the first id is "1", the tenth "a" and the
     * 256th "100", and it only changes under the object's lock.
     */
    private int nextId;

    public Connection(NodeProvider reader, NodeSerializer writer, SessionListener listener, Object numberFormats,
                      SessionListener events, SessionListener handler, Object settings, SessionListener callbacks,
                      CipherTransform payloadCipher, NodeProvider payloadReader, NodeSerializer payloadWriter) {
        this.reader = reader;
        this.writer = writer;
        this.listener = listener;
        this.events = events;
        this.handler = handler;
        this.callbacks = callbacks;
    }

    // The receivers of the answers, as the response handlers of this package name them.
    static ProtocolCallbacks getCallbacks(Connection c) {
        // Each stored receiver backs several accessors: callbacks serves getCallbacks, getStore
        // and getSink; handler serves getCallback, getHandler and getProfileHandler; events serves
        // getStatusListener, getResultSink and getChannel. A cast throws ClassCastException when
        // the object given to the constructor does not implement the requested type.
        return (ProtocolCallbacks) c.callbacks;
    }

    static ProtocolHandler getCallback(Connection c) {
        return (ProtocolHandler) c.handler;
    }

    static ProtocolCallbacks getHandler(Connection c) {
        return (ProtocolCallbacks) c.handler;
    }

    static ProtocolCallbacks getListener(Connection c) {
        return (ProtocolCallbacks) c.listener;
    }

    static ProtocolCallbacks getStatusListener(Connection c) {
        return (ProtocolCallbacks) c.events;
    }

    static ProtocolCallbacks getResultSink(Connection c) {
        return (ProtocolCallbacks) c.events;
    }

    static ProtocolCallbacks getStore(Connection c) {
        return (ProtocolCallbacks) c.callbacks;
    }

    static ProtocolCallbacks getChannel(Connection c) {
        return (ProtocolCallbacks) c.events;
    }

    static ProtocolCallbacks getProfileHandler(Connection c) {
        return (ProtocolCallbacks) c.handler;
    }

    static DataSink getSink(Connection c) {
        return (DataSink) c.callbacks;
    }

    /** Adds the attribute {@code attribute} of each child of {@code list} named {@code child} to {@code entries}. */
    static void parseEntries(Connection c, ProtocolNode list, java.util.Vector entries, String child, String attribute) {
        // Children without the attribute are skipped; duplicate values are all kept, in the order
        // getChildren returns them.
        for (Object node : list.getChildren(child)) {
            String value = ((ProtocolNode) node).getAttribute(attribute);
            if (value != null) {
                entries.add(value);
            }
        }
    }

    /**
     * Puts each child of {@code response} named {@code child} by its id: its text into {@code entries}, or, when the
     * server reports an error for it, the error code into {@code pending}.
     */
    static void parseTable(Connection c, ProtocolNode response, java.util.Hashtable entries, java.util.Hashtable pending, String child) {
        for (Object o : response.getChildren(child)) {
            ProtocolNode node = (ProtocolNode) o;
            String id = node.getAttribute("id");
            // Children without an id cannot be keyed and are dropped. A later child with the same
            // id overwrites the earlier entry in the table it lands in, so an id can end up in
            // both tables when one child reports an error and another does not.
            if (id == null) {
                continue;
            }
            String error = node.getAttribute("error");
            if (error != null) {
                pending.put(id, error);
            } else {
                String text = node.getText();
                // Hashtable refuses null values, so a child with no text is stored as the empty
                // string.
                entries.put(id, text == null ? "" : text);
            }
        }
    }

    /** Puts every attribute of {@code node} into {@code attributes}. */
    static void readExtraAttributes(Connection c, ProtocolNode node, java.util.Hashtable attributes) {
        // A node without attributes adds nothing; names already in the table are overwritten by
        // this node's values.
        if (node.attributes != null) {
            for (NameValuePair pair : node.attributes) {
                attributes.put(pair.name, pair.value);
            }
        }
    }

    /** Adds the children of {@code node} to {@code out}. */
    static void collectChildren(Connection c, ProtocolNode node, java.util.Vector out) {
        // The child nodes themselves are added, not copies; a node with no children adds nothing.
        if (node.children != null) {
            for (ProtocolNode child : node.children) {
                out.add(child);
            }
        }
    }

    /** Reads the next node and hands it on; false once the server ended the stream or the session was closed. */
    public boolean readNext() throws IOException, ProtocolException3 {
        ProtocolNode node = reader.getNode();
        // Null from the reader is the only end signal; callers keep looping until this returns
        // false.
        if (node == null) {
            return false;
        }
        // The listener runs on the reading thread before the next node is read, so a slow listener
        // holds up reading.
        listener.onNode(node);
        return true;
    }

    /** Writes a node to the server. */
    public synchronized void send(ProtocolNode node) {
        // Synchronized so that nodes from different threads are written one after another, each
        // whole; request holds the same lock while it sends.
        writer.writeNode(node);
    }

    /** Writes a request node with a fresh id, and returns the id its answer will carry. */
    public synchronized String request(String tag, NameValuePair[] attributes, ProtocolNode[] children) {
        // Incrementing and sending under the one lock keeps ids unique and in the order they are
        // sent.
        String id = Integer.toHexString(++nextId);
        // The id always comes first: with two attributes the new array has three slots, with the
        // id at 0 and the others at 1 and 2; null attributes give an array holding only the id.
        NameValuePair[] withId = new NameValuePair[attributes == null ? 1 : attributes.length + 1];
        withId[0] = new NameValuePair("id", id);
        if (attributes != null) {
            System.arraycopy(attributes, 0, withId, 1, attributes.length);
        }
        send(new ProtocolNode(tag, withId, children));
        return id;
    }

    /** Enables push for this device after login. */
    public void enablePush() {
        // The returned id is dropped, so nothing here waits for or matches the answer.
        request("config", new NameValuePair[]{new NameValuePair("push", "1")}, null);
    }

    /** Tells the server this client is available. */
    public void sendAvailable() {
        // Sent with send rather than request, so the node carries no id attribute.
        send(new ProtocolNode("presence", new NameValuePair[]{new NameValuePair("type", "available")}));
    }

    /** Asks the server for its current properties. */
    public void requestProps() {
        request("props", null, null);
    }

    /** Tells the server the user is active on this device. */
    public void sendActive() {
        send(new ProtocolNode("presence", new NameValuePair[]{new NameValuePair("type", "active")}));
    }

    /** Sends a ping; the server answers with the same id. */
    public String ping() {
        return request("ping", null, null);
    }
}
