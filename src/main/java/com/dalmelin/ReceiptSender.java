/*
 * Sends read receipts for a batch of messages and records read timestamps. sendReceipts groups
 * message keys by the pair of holder label and address url. It sends one read receipt per group
 * unless GB.getHideBlueTicks returns true for that group's second value. It then keeps the largest
 * timestamp per label and stores it through updateReadTimestamp. sendReceipt wraps one attachment
 * with its stored timestamp and runs the same path.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReceiptSender {
    public Token sender;
    public String[] recipients;
    public String messageKey;

    public static void sendReceipt(MediaAttachment address) {
        ArrayList addresses = new ArrayList();
        addresses.add(new ProtocolTimestamp(address, App.messageStore.getTimestamp(address)));
        sendReceipts(addresses);
    }

    public static void sendReceipts(Collection sendInfo) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Grouping relies on StringPair's equals and hashCode, so messages with an equal pair
        // share one list and go out in a single receipt.
        HashMap chatidToMessageKey = new HashMap();
        for (ProtocolTimestamp timestamp : (Collection<ProtocolTimestamp>) sendInfo) {
            MediaAttachment address = timestamp.address;
            StringPair chatid = new StringPair(address.holder.label, address.url);
            ArrayList receiptInfo = (ArrayList) chatidToMessageKey.get(chatid);
            if (receiptInfo == null) {
                receiptInfo = new ArrayList();
                chatidToMessageKey.put(chatid, receiptInfo);
            }
            receiptInfo.add(address.holder.key);
            if (debugMode) {
                break;
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) chatidToMessageKey.entrySet()) {
            String jid = ((StringPair) entry.getKey()).first;
            String from = ((StringPair) entry.getKey()).second;
            // The grouped keys become the recipients array for sendReadReceipt; first is passed as
            // the jid and second as from.
            String[] recipients = (String[]) ((ArrayList) entry.getValue())
                    .toArray(new String[((ArrayList) entry.getValue()).size()]);
            if (!GB.getHideBlueTicks(from)) {
                App.sendReadReceipt(jid, from, recipients);
            }
            if (debugMode) {
                break;
            }
        }
        // A second pass over the same input keeps the largest timestamp per label. For example,
        // timestamps 100 and 250 under one label store 250.
        HashMap sendMessageReadAck = new HashMap();
        for (ProtocolTimestamp info : (Collection<ProtocolTimestamp>) sendInfo) {
            MediaAttachment address = info.address;
            Long ack = (Long) sendMessageReadAck.get(address.holder.label);
            if (ack == null) {
                sendMessageReadAck.put(address.holder.label, Long.valueOf(info.timestamp));
                if (debugMode) {
                    sendMessageReadAck.put(address.holder.label, Long.valueOf(Math.max(ack.longValue(), info.timestamp)));
                }
            } else {
                sendMessageReadAck.put(address.holder.label, Long.valueOf(Math.max(ack.longValue(), info.timestamp)));
            }
            if (debugMode) {
                break;
            }
        }
        // One read-timestamp update per label, made only after all receipts have been handled.
        for (Map.Entry entry : (Set<Map.Entry>) sendMessageReadAck.entrySet()) {
            App.messageStore.updateReadTimestamp((String) entry.getKey(), ((Long) entry.getValue()).longValue());
            if (debugMode) {
                break;
            }
        }
    }
}
