/*
 * Declares, as overloads of dispatch, the calls through which the chat connection hands a linked
 * web session's requests to the app. The overload is picked by argument types, so no two can share
 * a parameter shape. dispatchError and dispatchRetry report failed and repeated requests apart
 * from these.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.AccountInfo;
import com.dalmelin.protocol.Attribute;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.Endpoint;
import com.dalmelin.protocol.MediaInfo;
import com.dalmelin.protocol.ResponseInfo;
import com.dalmelin.protocol.Token;

/**
 * The requests of a linked web session that the chat connection hands to the app, each by its request id (and the
 * chat it concerns), and the errors and retries of those requests.
 */
public interface MessageCallbacks {
    void dispatch(String id);
    void dispatch(String id, int result);
    void dispatch(String id, String jid, int function, ChatMessage info);
    void dispatch(String id, String jid, ResponseInfo info);
    void dispatch(String id, String jid, AccountInfo info);
    void dispatch(String id, String jid, MediaInfo info);
    void dispatch(String id, String jid, Attribute info);
    void dispatch(String id, String jid, ChatMessage info);
    void dispatch(String id, String jid, Endpoint info);
    void dispatch(String id, String jid, String url);
    void dispatch(String id, String name, String url, Token key);
    void dispatch(String id, String jid, String chatJid, Token messageKey, int count);
    void dispatch(String id, String serverName, String caption, String source, String sessionId, String passiveState);
    void dispatch(String id, String peer, String name, String type, String status, String xmpp, boolean groupChangeLegacy);
    /**
     * Unlike the other overloads, the request id comes fifth here, after serverName, from, needAck
     * and notifyName.
     */
    void dispatch(String serverName, String from, boolean needAck, String notifyName, String id, long timestamp, String fromId);
    void dispatchError(String id, String jid, String config);
    void dispatchRetry(String serverName, String jid, String id);
}
