/*
 * Declares the callbacks one listener must implement: parameterless lifecycle notifications,
 * handlers that receive one model object from com.dalmelin or com.dalmelin.protocol, and wide
 * handlers that receive a message's fields as separate strings, arrays and numbers. The interface
 * has no default methods, so every implementer must supply all of them and any method added here
 * breaks every existing implementation. Nothing here fixes a call order; which method fires, and
 * when, is decided by the code that holds the listener.
 */
package com.dalmelin.messaging;

import android.os.Bundle;
import android.util.Pair;

import com.dalmelin.AppException;
import com.dalmelin.PendingRequest;
import com.dalmelin.MediaMessage;
import com.dalmelin.PlaybackState;
import com.dalmelin.ReceiptSender;
import com.dalmelin.PendingRequest3;
import com.dalmelin.TimestampedString;
import com.dalmelin.TypedValue2;
import com.dalmelin.protocol.ByteArrayTriple;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.GeoLocation;
import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.dalmelin.TextMessage;
import com.dalmelin.ErrorReporter;
import com.dalmelin.LogMessageHelper;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public interface MessageCallbacks2 {

    void onStarted();
    void onError(int errorCode, String first, String second);
    void onExtras(Bundle bundle);

    /**
     * Pair is android.util.Pair used as a raw type, so both elements reach the implementer as
     * Object and need casts.
     */
    void onPair(Pair pair);
    void onRequest(PendingRequest pendingRequest);

    void onAppException(AppException applicationException);
    void onMediaMessage(MediaMessage messageMedia);

    void onTimestamped(TimestampedString timestampedString);

    void onPlaybackState(PlaybackState playbackState);

    void onReceipt(ReceiptSender statusReceipt);
    void onTypedValue(TypedValue2 typedValue);

    void onPendingRequest3(PendingRequest3 pendingRequest3);
    /**
     * MessageTuple through PendingMessage3 have no import, so by Java's rules they resolve to
     * types in this same package.
     */
    void onMessageTuple(MessageTuple messageTuple);

    void onOutgoingMessageInfo(OutgoingMessageInfo outgoingMessageInfo);
    void onSendTask(SendTask sendTask);
    void onMessageBatch(MessageBatch messageBatch);
    void onStringPair(StringPair pair);
    void onOutgoingMessage(OutgoingMessage outgoingMessage);
    void onScheduledTask(ScheduledTask scheduledTask);
    void onOutgoing(OutgoingMessage2 outgoingMessage);
    void onSession(SessionParams sessionParams);
    void onTaskEvent(SendTask2 sendTask2);
    void onQueuedTask(QueuedTask queuedTask);
    void onPendingWrite(PendingWrite pWrite);
    void onPendingMessage3(PendingMessage3 pendingMessage3);
    /**
     * Objects arrive by reference here and in the Changed, Ack and Failed variants below, so an
     * implementer that mutates one changes the caller's copy too.
     */
    void onAccountEvent(MediaAttachment mediaAttachment);
    void onAccountIds(MediaAttachment mediaAttachment, int[] idArray);

    @Deprecated
    void onLegacyEvent(Token token, long number, int first, int second, byte[] bytes, int count, String text, String[] values, String name1, String name2, String name3);

    /**
     * Hashtable and Vector are raw types whose elements arrive as Object; the six text parameters
     * are purely positional, so arguments must be passed in the exact declared order.
     */
    void onJidEvent(Token token, long number, int count, String text1, String text2, String text3, String text4, String text5, String text6, Jid jid, Hashtable hashtable, Vector vector);

    void onConnectionParams(ConnectionParams connectionParams);
    void onConnectionParamsFlag(ConnectionParams connectionParams, boolean connectionFlag);

    void onGeoLocation(GeoLocation geoLocation);
    void onTimedRequest(TextMessage timedRequest);

    void onErrorReporter(ErrorReporter errorReporter);
    void onLogMessageHelper(LogMessageHelper logMessageHelper);

    /**
     * Only the Runnable is passed; the signature says nothing about which thread should run it.
     */
    void onTask(Runnable task);

    void onText(String message);

    void onCount(String key, int number);

    void onPair2(String first, String second);

    void onTripleReceived(String id, String tag, String dataStr);

    void onTripleCount(String triple, String first, String second, int count);

    /**
     * participants and parts are raw Lists, so each element must be cast.
     */
    void onListEvent(String msgId, String first, String second, int count, boolean isActive,
                     List participants, List parts);

    void onBytesEvent(String id, String name, String msgType, String extra,
                      int number, byte[] bytes);

    /**
     * data and indexes are separate arrays; the signature does not tie their lengths together.
     */
    void onFullMessage(String stanzaId, String tag, String second, String third, int code,
                       byte[][] data, int[] indexes, byte[] part1, byte[] part2,
                       byte[] part3, int security);
    /**
     * timestamp is a long here, while onGroupEvent passes its ts as an int, so values moving
     * between the two need a conversion.
     */
    void onLongEvent(String pushId, String from, String to, String type, long timestamp);
    void onGroupEvent(String first, String group, String author, String type, String user, int ts,
                      int number, boolean status, boolean state, String msg,
                      String pushId, boolean premium);

    void onBinaryMessage(String idTag, String category, String msgId, String from, byte[] tagBytes);
    void onFlaggedMessage(String requestId, String category, String from, boolean isEarliest);
    void onBinaryEvent(String msgId, String namespace, String requestId, byte[] data, int dataSize);

    void onRichMessage(String idTag, String from, String to, String[] keys, int[] versions,
                       byte[][] data, int[] indexes, byte[] part1,
                       byte[] part2, byte[] part3);

    void onKeysReceived(String msgId, String idTag, String from, byte[][] bytes, int[] ints);
    void onPairFlag(String namespace, String msgId, boolean active);

    void onNamedFlag(String name, boolean enabled);
    void onNamedList(String key, String[] values);

    void onFlag(boolean isUnavailable);

    /**
     * number is a Java byte, which is signed and ranges from -128 to 127.
     */
    void onKeyBundle(byte[] first, byte[] second, byte number, ByteArrayTriple[] triples,
                     ByteArrayTriple triple);

    void onListTimes(String[] keys, long[] values);

    void onListPair(String[] keys, String[] values);

    void onStopped();

    /**
     * From here the methods form groups for the states Changed, Ack, Failed, Sent, Queued, Seen,
     * Read and Delivered, separated by parameterless methods. Each group has an OutgoingMessage
     * and a TextMessage form, and the earlier groups add MediaAttachment, String and other forms.
     */
    void onMediaMessageChanged(MediaMessage messageMedia);
    void onOutgoingMessageChanged(OutgoingMessage outgoingMessage);
    void onAccountChanged(MediaAttachment mediaAttachment);
    void onTimedRequestUpdated(TextMessage timedRequest);
    void onTextReply(String message);
    void onCountChanged(String key, int number);
    void onPairChanged(String first, String second);
    void onTripleChanged(String stanzaId, String tag, String first);
    void onTripleFlag(String first, String second, String third, boolean flag);
    void onKeysUpdated(String msgId, String idTag, String from, byte[][] data, int[] indexes);
    void onPairFlagChanged(String idFirst, String idSecond, boolean status);
    void onFlagChanged(boolean isOnline);
    void onReset();

    void onOutgoingMessageAck(OutgoingMessage outgoingMessage);
    void onAccountAck(MediaAttachment mediaAttachment);
    void onTimedRequestAck(TextMessage timedRequest);
    void onTextAck(String message);
    void onTriple(String stanzaId, String idTag, String from);

    void onPaused();

    void onOutgoingMessageFailed(OutgoingMessage outgoingMessage);
    void onAccountFailed(MediaAttachment mediaAttachment);
    void onTimedRequestFailed(TextMessage timedRequest);
    void onTextFailed(String message);

    void onResumed();

    void onOutgoingMessageSent(OutgoingMessage outgoingMessage);
    void onTimedRequestSent(TextMessage timedRequest);
    void onTextSent(String message);
    void onFinished();

    void onOutgoingMessageQueued(OutgoingMessage outgoingMessage);
    void onTimedRequestQueued(TextMessage timedRequest);

    void onRetry();

    void onOutgoingMessageSeen(OutgoingMessage outgoingMessage);
    void onTimedRequestSeen(TextMessage timedRequest);

    void onTimeout();

    void onOutgoingMessageRead(OutgoingMessage outgoingMessage);
    void onTimedRequestRead(TextMessage timedRequest);

    void onClosed();

    void onOutgoingMessageDelivered(OutgoingMessage outgoingMessage);
    void onTimedRequestDelivered(TextMessage timedRequest);

    void onDone();

}
