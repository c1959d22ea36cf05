/*
 * Builds request Messages for the chat connection and later writes them out. The factories wrap a
 * ProtocolNode as a SEND message, or make PING and RESEND messages; route reads arg1 and calls the
 * Connection to match. isUrgent lets a queue decide what to drop while offline, and numberChange
 * attaches a Runnable that route runs right after its node is written.
 */
package com.dalmelin.messaging;

import android.os.Message;

import com.dalmelin.ReceiptSender;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.Connection;
import com.dalmelin.protocol.DecodeException;
import com.dalmelin.protocol.IntHandler;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.NameValuePair;
import com.dalmelin.protocol.ProtocolNode;
import com.dalmelin.protocol.Token;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The requests the app hands the chat connection, as messages: {@code arg1} is the request's type, {@code obj}
 * what it carries. They travel from {@link MessageService} through the connection thread to the send queue,
 * which writes each to the session ({@link #route}).
 */
public final class Flags {
    /** The switches the messaging classes test on their branches; all off. */
    public static boolean a = false;
    public static boolean debug = false;
    public static boolean enabled = false;
    public static boolean fallThrough = false;

    /** A node to write as it is; {@code obj} is the node. */
    static final int SEND = 200;
    /** A ping, answered by the server. */
    static final int PING = 201;
    /** Messages kept while offline, sent again; {@code obj} is their list. */
    static final int RESEND = 202;

    private Flags() {
    }

    private static Message send(ProtocolNode node) {
        // what stays 0; arg1 carries SEND so that route and isUrgent can tell request types apart.
        return Message.obtain(null, 0, SEND, 0, node);
    }

    private static NameValuePair[] attributes(String... namesAndValues) {
        List<NameValuePair> list = new ArrayList<>();
        // Reads the varargs as name, value pairs and drops any pair whose value is null, so
        // optional attributes can be passed every time: attributes("to", "x", "media", null) gives
        // only to=x. An odd count throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                list.add(new NameValuePair(namesAndValues[i], namesAndValues[i + 1]));
            }
        }
        return list.toArray(new NameValuePair[0]);
    }

    private static ProtocolNode presence(String type) {
        // A presence node with only a type attribute and no children.
        return new ProtocolNode("presence", attributes("type", type));
    }

    private static ProtocolNode message(MediaAttachment message) {
        // A null text is sent as an empty body, so the body child is always there.
        String text = message.getText();
        // The holder supplies the addressing: its jid becomes the to attribute and its id the
        // message id.
        return new ProtocolNode("message", attributes("to", message.holder.jid, "id", message.holder.id, "type", "text"),
                new ProtocolNode("body", null, text == null ? "" : text));
    }

    /** The type of a request message. */
    static int typeOf(Message message) {
        return message.arg1;
    }

    /** Whether a request only matters now, so it is dropped rather than kept while offline. */
    static boolean isUrgent(Message message) {
        // A ping is always urgent.
        if (message.arg1 == PING) {
            return true;
        }
        // Only plain SEND nodes named presence or chatstate count; a SEND whose obj is
        // numberChange's Object[], and every RESEND, is kept.
        return message.arg1 == SEND && message.obj instanceof ProtocolNode
                && ("presence".equals(((ProtocolNode) message.obj).name) || "chatstate".equals(((ProtocolNode) message.obj).name));
    }

    /** A ping. */
    static Message ping() {
        return Message.obtain(null, 0, PING, 0);
    }

    /** The keep-alive ping. */
    static Message keepAlivePing() {
        // The same message as ping(); only the name differs.
        return ping();
    }

    /** The clock is set: available. */
    static Message available() {
        return send(presence("available"));
    }

    /** Back in the foreground: available. */
    static Message availableInForeground() {
        // Builds the same presence node as available().
        return send(presence("available"));
    }

    /** Going to the background: unavailable. */
    static Message unavailable() {
        return send(presence("unavailable"));
    }

    /** Push through the device's own messaging service. */
    static Message devicePush() {
        // The node has no children; the push choice is its only attribute.
        return send(new ProtocolNode("config", attributes("push", "device")));
    }

    /** Whether the user is active on this device. */
    static Message activity(boolean active) {
        return send(presence(active ? "active" : "inactive"));
    }

    /** Sends again the messages kept while offline. */
    static Message resend(List pending) {
        // The list is copied into a new ArrayList, so later changes to pending do not reach the
        // queued request.
        return Message.obtain(null, 0, RESEND, 0, new ArrayList(pending));
    }

    /** The key of this account's backup, sealed with the given nonce. */
    static Message backupKey(byte[] hash, byte[] iv, String token) {
        // A null token leaves the attribute out; hash and iv become two child nodes holding raw
        // bytes, in that order.
        return send(new ProtocolNode("backup", attributes("token", token),
                new ProtocolNode[]{new ProtocolNode("hash", null, hash), new ProtocolNode("iv", null, iv)}));
    }

    /** This account's pending number change, with what to run once it is sent. */
    static Message numberChange(String jid, Object backup, Runnable onSent, Object callback) {
        // The backup attribute is "1" when any backup object is given and absent when it is null;
        // the object's contents are not written.
        Message message = send(new ProtocolNode("account", attributes("jid", jid, "backup", backup == null ? null : "1")));
        // Replaces the node with a node-and-Runnable pair, which route recognizes by its Object[]
        // type.
        message.obj = new Object[]{message.obj, onSent};
        return message;
    }

    /** The user is typing (media: 1 when recording audio). */
    public static Message createComposing(String jid, int media) {
        // Only media 1 adds media="audio"; any other value leaves the attribute out.
        return send(new ProtocolNode("chatstate", attributes("to", jid, "state", "composing", "media", media == 1 ? "audio" : null)));
    }

    /** The user stopped typing. */
    public static Message createPaused(String jid) {
        return send(new ProtocolNode("chatstate", attributes("to", jid, "state", "paused")));
    }

    /** A chat message. */
    public static Message createMessage(MediaAttachment message) {
        return send(message(message));
    }

    /** An end-to-end encrypted message: the ciphertext in an enc node of the given version and ciphertext kind. */
    public static Message encryptedMessage(String to, String id, String participant, int version, int kind, byte[] ciphertext) {
        // Version and kind are written as decimal strings on the enc child; a null participant
        // leaves that attribute out.
        return send(new ProtocolNode("message", attributes("to", to, "id", id, "type", "text", "participant", participant),
                new ProtocolNode[]{new ProtocolNode("enc", attributes("v", Integer.toString(version), "type", Integer.toString(kind)), ciphertext)}));
    }

    /** A chat message kept encrypted in its store (the ciphertext, its kind and version), sent again. */
    public static Message createEncryptedMessage(Token key, long timestamp, int kind, int version, byte[] ciphertext, int retryCount,
                                                 String participant, String extra, String participantHash, String description, Object callback) {
        // The argument order differs from encryptedMessage: kind comes before version here and is
        // passed after it, so each one lands on the right attribute.
        return encryptedMessage(key.jid, key.id, participant, version, kind, ciphertext);
    }

    /** Read receipts for one chat: the first message's id, the others in a list. */
    public static Message receipt(ReceiptSender receipt) {
        ProtocolNode[] items = null;
        // Without recipients the receipt has no list child. With recipients {"a", "b"}, one list
        // node holds two item children.
        if (receipt.recipients != null) {
            items = new ProtocolNode[receipt.recipients.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = new ProtocolNode("item", attributes("id", receipt.recipients[i]));
            }
        }
        // The sender key's jid and id address the receipt; messageKey becomes participant and is
        // dropped when null.
        NameValuePair[] attributes = attributes("to", receipt.sender.jid, "id", receipt.sender.id, "type", "read",
                "participant", receipt.messageKey);
        return send(items == null ? new ProtocolNode("receipt", attributes)
                : new ProtocolNode("receipt", attributes, new ProtocolNode[]{new ProtocolNode("list", null, items)}));
    }

    /** Asks for the pre-keys of these users; the answer carries the given id. */
    public static Message preKeyRequest(String id, String[] jids) {
        // One user child per jid, in array order; a null jids array throws NullPointerException.
        ProtocolNode[] users = new ProtocolNode[jids.length];
        for (int i = 0; i < jids.length; i++) {
            users[i] = new ProtocolNode("user", attributes("jid", jids[i]));
        }
        return send(new ProtocolNode("prekeys", attributes("id", id), users));
    }

    /** Messages forwarded to the linked web session, as a new chat of this type; the answer carries the id. */
    public static Message buildForwardMessage(String id, int type, List<ChatMessage> messages, IntHandler errors) {
        // type is written as a decimal string; forward builds the item nodes.
        return forward(attributes("id", id, "type", Integer.toString(type)), messages);
    }

    /** Messages forwarded to the web session's chat of this jid, with their forwarding score. */
    public static Message buildForwardMessageForJid(String jid, List<ChatMessage> messages, int score, String caption, IntHandler errors) {
        // The jid is also the request id, so the answer is matched by the chat's jid; a null
        // caption is left out.
        return forward(attributes("id", jid, "jid", jid, "score", Integer.toString(score), "caption", caption), messages);
    }

    private static Message forward(NameValuePair[] attributes, List<ChatMessage> messages) {
        ProtocolNode[] items = new ProtocolNode[messages.size()];
        for (int i = 0; i < items.length; i++) {
            ChatMessage m = messages.get(i);
            // A message that quotes another is sent as the quoted message's full message node.
            // Otherwise it becomes a notification node with its own fields, and a null text is
            // sent as empty content.
            items[i] = m.quotedMessage != null ? message(m.quotedMessage) : new ProtocolNode("notification",
                    attributes("id", m.id, "jid", m.jid, "type", Integer.toString(m.type), "participant", m.participant),
                    m.text == null ? "" : m.text);
        }
        return send(new ProtocolNode("forward", attributes, items));
    }

    /** Links the web session whose QR code was scanned: its reference, key and id, and the token this phone gives it. */
    public static Message webLogin(String id, String ref, String publicKey, String clientId, String token) {
        // An iq set with one sync child; a null ref, key, client or token just leaves that
        // attribute off.
        return send(new ProtocolNode("iq", attributes("id", id, "type", "set"), new ProtocolNode[]{new ProtocolNode("sync",
                attributes("ref", ref, "key", publicKey, "client", clientId, "token", token))}));
    }

    /** Logs the linked web sessions out (all of them, or the one now connected). */
    public static Message webLogout(String id, boolean all) {
        // When all is false the attribute is left out entirely; "0" is never sent.
        return send(new ProtocolNode("iq", attributes("id", id, "type", "set"),
                new ProtocolNode[]{new ProtocolNode("logout", attributes("all", all ? "1" : null))}));
    }

    /** Blocks or unblocks a contact; the answer carries the given id. */
    public static Message block(String id, String jid, boolean block) {
        // The child's name, block or unblock, carries the choice, and jid is its only attribute.
        return send(new ProtocolNode("iq", attributes("id", id, "type", "set"),
                new ProtocolNode[]{new ProtocolNode(block ? "block" : "unblock", attributes("jid", jid))}));
    }

    /** Writes a request to the router's session. */
    static void route(ReplyRouter router, Message message) throws DecodeException, IOException {
        // This check comes before the switch, so every request type fails with IOException when
        // there is no session.
        Connection connection = router.getConnection();
        if (connection == null) {
            throw new IOException("no session");
        }
        switch (message.arg1) {
            case PING:
                connection.ping();
                break;
            case RESEND:
                // Only MediaAttachment entries are written, each rebuilt as a message node; other
                // entries are skipped without error.
                for (Object item : (List) message.obj) {
                    if (item instanceof MediaAttachment) {
                        connection.send(message((MediaAttachment) item));
                    }
                }
                break;
            case SEND:
                // numberChange builds this Object[] form: index 0 holds the node and index 1 the
                // action.
                if (message.obj instanceof Object[]) {
                    Object[] nodeAndAction = (Object[]) message.obj;
                    connection.send((ProtocolNode) nodeAndAction[0]);
                    // The action runs on this thread after send returns; if send throws, it does
                    // not run.
                    if (nodeAndAction[1] != null) {
                        ((Runnable) nodeAndAction[1]).run();
                    }
                } else {
                    connection.send((ProtocolNode) message.obj);
                }
                break;
            default:
                // An arg1 outside the three types is rejected with DecodeException rather than
                // ignored.
                throw new DecodeException("request of unknown type " + message.arg1);
        }
    }
}
