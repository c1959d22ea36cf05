/*
 * Holds a message to be sent, with one constructor for each kind of content. The kinds are
 * participants with a type, a Token target, an Endpoint group, text alone, text with attachments,
 * text with media, and participants with a caption, with or without a type. Every constructor sets
 * recipient and options. Fields a constructor leaves out stay null, or 0 for type, so the kind can
 * be told only by which fields are set. The fields are package-private, so only code in this
 * package reads them.
 */
package com.dalmelin.messaging;

import com.dalmelin.RequestErrorHandler;
import com.dalmelin.protocol.Endpoint;
import com.dalmelin.protocol.Token;

import java.util.List;

public class OutgoingMessage {

    String recipient;
    Token target;
    int type;
    Endpoint group;
    List participants;
    String text;
    RequestErrorHandler options;
    List attachments;
    List media;
    String caption;

    public OutgoingMessage(String recipient, int type, List participants, RequestErrorHandler options) {
        this.recipient = recipient;
        this.type = type;
        this.participants = participants;
        this.options = options;
    }

    public OutgoingMessage(String recipient, Token target, int type, RequestErrorHandler options) {
        this.recipient = recipient;
        this.target = target;
        this.options = options;
        this.type = type;
    }

    /**
     * type stays 0 here and in the text-only constructors.
     */
    public OutgoingMessage(String recipient, Endpoint group, RequestErrorHandler options) {
        this.recipient = recipient;
        this.group = group;
        this.options = options;
    }

    public OutgoingMessage(String recipient, String text, RequestErrorHandler options) {
        this.recipient = recipient;
        this.text = text;
        this.options = options;
    }

    /**
     * Differs from the next constructor only in parameter order: a List after options becomes
     * attachments, while a List before options becomes media.
     */
    public OutgoingMessage(String recipient, String text, RequestErrorHandler options, List attachments) {
        this.recipient = recipient;
        this.text = text;
        this.attachments = attachments;
        this.options = options;
    }

    public OutgoingMessage(String recipient, String text, List media, RequestErrorHandler options) {
        this.recipient = recipient;
        this.text = text;
        this.media = media;
        this.options = options;
    }

    /**
     * Like the caption constructor below, but it also records a type; the other one leaves type at
     * 0.
     */
    public OutgoingMessage(String recipient, List participants, int type, String caption, RequestErrorHandler options) {
        this.recipient = recipient;
        this.participants = participants;
        this.type = type;
        this.options = options;
        this.caption = caption;
    }

    public OutgoingMessage(String recipient, List participants, String caption, RequestErrorHandler options) {
        this.recipient = recipient;
        this.participants = participants;
        this.options = options;
        this.caption = caption;
    }
}
