/*
 * Holds one outgoing request as an id, a label and whichever payload fields its constructor sets.
 * Every constructor first delegates to the two-argument one, then fills one to three specific
 * fields; all other fields keep null or 0. Field names do not always match their types: options
 * holds a ChatMessage, status an AccountInfo, info a MediaInfo, extra an Attribute, target an
 * Endpoint and params a Token.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.AccountInfo;
import com.dalmelin.protocol.Attribute;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.Endpoint;
import com.dalmelin.protocol.MediaInfo;
import com.dalmelin.protocol.ResponseInfo;
import com.dalmelin.protocol.Token;

public class MessageRequest {
    AccountInfo status;
    Endpoint target;
    ChatMessage options;
    String id;
    int mode;
    ResponseInfo payload;
    String label;
    Attribute extra;
    int priority;
    MediaInfo info;
    Token params;
    String text;
    String url;

    public MessageRequest(String id, String label, ResponseInfo payload) {
        this(id, label);
        this.payload = payload;
    }

    /**
     * The only constructor that sets mode; the other ChatMessage constructor leaves it at 0.
     */
    public MessageRequest(String id, String label, int mode, ChatMessage chatMessage) {
        this(id, label);
        this.mode = mode;
        this.options = chatMessage;
    }

    public MessageRequest(String id, String label, AccountInfo accountInfo) {
        this(id, label);
        this.status = accountInfo;
    }

    public MessageRequest(String id, String label, MediaInfo mediaInfo) {
        this(id, label);
        this.info = mediaInfo;
    }

    public MessageRequest(String id, String label, Attribute attribute) {
        this(id, label);
        this.extra = attribute;
    }

    public MessageRequest(String id, String label, ChatMessage chatMessage) {
        this(id, label);
        this.options = chatMessage;
    }

    public MessageRequest(String id, String label, Endpoint endpoint) {
        this(id, label);
        this.target = endpoint;
    }

    public MessageRequest(String id, String label, String text) {
        this(id, label);
        this.text = text;
    }

    /**
     * url and params are set together; text stays null.
     */
    public MessageRequest(String id, String label, String url, Token token) {
        this(id, label);
        this.url = url;
        this.params = token;
    }

    /**
     * The only constructor that sets priority; elsewhere it stays 0.
     */
    public MessageRequest(String id, String label, String text, Token token, int priority) {
        this(id, label);
        this.text = text;
        this.params = token;
        this.priority = priority;
    }

    /**
     * The base for every other constructor, so id and label are the only fields all requests are
     * given.
     */
    public MessageRequest(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
