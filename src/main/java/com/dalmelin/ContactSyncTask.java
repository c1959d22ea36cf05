/*
 * Answers a chat-list request by comparing every ChatSyncItem it carries with the local message
 * store and chat settings, then replies with ChatMessage entries for chats that differ and with
 * batches of messages. The first loop walks the request items and removes each from a set of all
 * local chat ids; the second loop turns each local chat the request did not mention into an entry.
 * Both loops queue (jid, key) pairs in pending, and the final loop resolves those into message
 * lists that go out after the entry list and a text reply.
 */
package com.dalmelin;

import android.util.Pair;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.ChatSyncItem;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.MessageKey;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class ContactSyncTask implements Runnable {
   /**
    * Eight texts used as log prefixes and as the text sent with the reply; written once by the
    * static block.
    */
   private static final String[] strings;
   final ServerMessageHandler account;
   final ChatMessage request;
   final String jid;
   final int version;
   final String token;

   static {
      String[] table = new String[8];
      String encoded = "";
      int step = -1;
      String[] result = table;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int mask;
            switch(pos % 5) {
            case 0:
               mask = 59;
               break;
            case 1:
               mask = 48;
               break;
            case 2:
               mask = 2;
               break;
            case 3:
               mask = 55;
               break;
            default:
               mask = 18;
            }

            chars[pos] = (char)(mask ^ ch);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            table[index] = decoded;
            encoded = "";
            index = 2;
            table = result;
            step = 1;
            continue;
         case 1:
            table[index] = decoded;
            encoded = "";
            index = 3;
            table = result;
            step = 2;
            continue;
         case 2:
            table[index] = decoded;
            encoded = "";
            index = 4;
            table = result;
            step = 3;
            continue;
         case 3:
            table[index] = decoded;
            index = 5;
            table = result;
            encoded = "";
            step = 4;
            continue;
         case 4:
            table[index] = decoded;
            index = 6;
            encoded = "";
            step = 5;
            table = result;
            continue;
         case 5:
            table[index] = decoded;
            index = 7;
            encoded = "";
            step = 6;
            table = result;
            continue;
         case 6:
            table[index] = decoded;
            strings = result;
            break;
         default:
            table[index] = decoded;
            encoded = "";
            index = 1;
            table = result;
            step = 0;
            continue;
         }
         break;
      }
   }

   ContactSyncTask(ServerMessageHandler account, ChatMessage request, String jid, int version, String token) {
      this.account = account;
      this.request = request;
      this.jid = jid;
      this.version = version;
      this.token = token;
   }

   @Override
   public void run() {
      // When debugMode is set, each of the three loops below handles only its first element.
      boolean debug = DialogToastActivity.debugMode;
      List entries = new ArrayList();
      List pending = new ArrayList();
      // Starts as all local chat ids; each request item removes its jid, so afterwards it holds
      // only the local chats the request omitted.
      HashSet remaining = new HashSet(ChatListManager.getAllIds());
      Iterator iterator = this.request.items.iterator();

      ChatMessage entry;
      while(iterator.hasNext()) {
         ChatSyncItem item = (ChatSyncItem)iterator.next();
         MessageKey key = item.key;
         boolean starred = item.starred;
         String chatJid = item.jid;
         long timestamp = item.timestamp;
         int mode = item.mode;
         boolean individual = item.individual;
         boolean hasStatus = item.hasStatus;
         // For a chat known locally: a differing unread count gives a type 1 entry; otherwise, if
         // the chat has messages, a null key gives type 0 with the whole chat queued, a key found
         // locally gives type 0 queued from that key, an unknown key gives type 3, and a matching
         // key gives no entry yet. With no local messages, only a non-null key gives a type 1
         // entry.
         if(remaining.contains(chatJid)) {
            MediaAttachment latest = App.messageStore.getLatestMessage(chatJid);
            if(App.messageStore.getUnreadCount(chatJid) != item.unreadCount) {
               entry = ServerMessageHandler.newProtocolInfo(chatJid, 1);
               // For types 1 and 3 a message is queued only when findAttachment returns one for
               // the position computed from the entry's and the item's sequences.
               MediaAttachment attachment = App.messageStore.findAttachment(chatJid, ServerMessageHandler.getRetryDelay(entry.sequence, item.lastSequence));
               if(attachment != null) {
                  pending.add(Pair.create(chatJid, attachment.key));
                  entry.hasMessages = true;
               }

               StringBuilder logLine = (new StringBuilder()).append(strings[6]).append(chatJid).append(strings[2]);
               Log.i(logLine.append(ServerMessageHandler.getRetryDelay(entry.sequence, item.lastSequence)).toString());
            } else if(latest != null) {
               if(key == null) {
                  entry = ServerMessageHandler.newProtocolInfo(chatJid, 0);
                  pending.add(Pair.create(chatJid, (MessageKey)null));
                  entry.hasMessages = true;
               } else if(!latest.key.equals(key)) {
                  if(App.messageStore.findByToken(key) != null) {
                     entry = ServerMessageHandler.newProtocolInfo(chatJid, 0);
                     pending.add(Pair.create(chatJid, key));
                     entry.hasMessages = true;
                     Log.i(strings[3] + chatJid);
                  } else {
                     entry = ServerMessageHandler.newProtocolInfo(chatJid, 3);
                     MediaAttachment attachment = App.messageStore.findAttachment(chatJid, ServerMessageHandler.getRetryDelay(entry.sequence, item.lastSequence));
                     if(attachment != null) {
                        pending.add(Pair.create(chatJid, attachment.key));
                        entry.hasMessages = true;
                     }

                     StringBuilder logLine = (new StringBuilder()).append(strings[7]).append(chatJid).append(strings[0]).append(ServerMessageHandler.getRetryDelay(entry.sequence, item.lastSequence));
                     Log.i(logLine.toString());
                  }
               } else {
                  entry = null;
               }
            } else if(key != null) {
               entry = ServerMessageHandler.newProtocolInfo(chatJid, 1);
               Log.i(strings[1] + chatJid);
            } else {
               entry = null;
            }
         } else {
            // A chat unknown locally gets a bare type 2 entry and nothing is queued for it.
            entry = new ChatMessage();
            entry.jid = chatJid;
            entry.type = 2;
            Log.i(strings[4] + chatJid);
         }

         remaining.remove(chatJid);
         boolean currentStarred = App.messageStore.isStarred(chatJid);
         long currentTimestamp = ChatSettingsStore.getInstance(App.getApplication()).getChatSettings(chatJid).getRemainingExpiry();
         // Rounds the expiry down to whole seconds before comparing, e.g. 1234567 becomes 1234000;
         // the entry itself still carries the unrounded value.
         long roundedTimestamp = currentTimestamp / 1000L * 1000L;
         // Set only when isGroupJid is true and isBroadcastJid is false.
         boolean currentIndividual = JidUtils.isGroupJid(chatJid) && !JidUtils.isBroadcastJid(chatJid);
         ContactRecord record = ChatListManager.getChat(chatJid);
         int currentMode = record != null?record.mode:0;
         ServerMessageHandler.getApp(this.account);
         boolean currentHasStatus = App.messageStore.getStatus(chatJid) != -1;
         // A chat with no entry so far still gets one if any of these settings differ from the
         // request; the mode is compared only when a chat record exists.
         if(entry == null && (currentStarred != starred || roundedTimestamp != timestamp || currentIndividual != individual || record != null && mode != currentMode || currentHasStatus != hasStatus)) {
            entry = new ChatMessage();
            entry.jid = chatJid;
         }

         // Every entry sent carries the local values of these fields, whatever the request held.
         if(entry != null) {
            entry.starred = currentStarred;
            entry.timestamp = currentTimestamp;
            entry.individual = currentIndividual;
            entry.mode = currentMode;
            entry.hasStatus = currentHasStatus;
            entries.add(entry);
         }

         if(debug) {
            break;
         }
      }

      // Each omitted local chat is reported as a type 0 entry and queued with a null key; its mode
      // and status fields are not filled here.
      iterator = remaining.iterator();

      while(iterator.hasNext()) {
         String remainingJid = (String)iterator.next();
         entry = ServerMessageHandler.newProtocolInfo(remainingJid, 0);
         entry.starred = App.messageStore.isStarred(remainingJid);
         entry.timestamp = ChatSettingsStore.getInstance(App.getApplication()).getChatSettings(remainingJid).getRemainingExpiry();
         entry.individual = JidUtils.isGroupJid(remainingJid) && !JidUtils.isBroadcastJid(remainingJid);
         entries.add(entry);
         pending.add(Pair.create(remainingJid, (MessageKey)null));
         if(App.messageStore.getLatestMessage(remainingJid) != null) {
            entry.hasMessages = true;
         }

         if(debug) {
            break;
         }
      }

      String countText = Integer.toString(App.contactStore.getCount());
      ServerMessageHandler.getApp(this.account);
      // Order matters: the entry list goes first, with a suffix of the contact count followed by
      // getSessionSuffix, then the text reply carrying the token, and only then the queued message
      // batches.
      App.sendMessagesWithFlag(this.jid, entries, this.version, false, countText + App.messageStore.getSessionSuffix());
      App.sendTextTo(this.jid, this.token, strings[5]);
      iterator = pending.iterator();

      while(iterator.hasNext()) {
         Pair pair = (Pair)iterator.next();
         List messages = null;
         // With a key, messages are fetched from that key; if that returns an empty list, the
         // message found by the key alone is added so at least that one is sent.
         if(pair.second != null) {
            ServerMessageHandler.getApp(this.account);
            messages = App.messageStore.findAttachments((String)pair.first, (MessageKey)pair.second, null);
            if(messages != null && messages.size() == 0) {
               ServerMessageHandler.getApp(this.account);
               MediaAttachment found = App.messageStore.findByToken((MessageKey)pair.second);
               if(found != null) {
                  messages.add(found);
               }
            }
         } else {
            ServerMessageHandler.getApp(this.account);
            // With a null key, findRecent is called with the chat's latest key and a limit of 20,
            // and the latest message is appended at the end.
            MediaAttachment latest = App.messageStore.getLatestMessage((String)pair.first);
            if(latest != null) {
               ServerMessageHandler.getApp(this.account);
               messages = App.messageStore.findRecent(latest.key, 20);
               if(messages != null) {
                  messages.add(latest);
               }
            }
         }

         if(messages != null) {
            // Each non-null list is sent with type 2; a chat with no latest message sends nothing.
            App.sendMessages(2, messages, false, false, null, null);
         }

         if(debug) {
            break;
         }
      }

   }
}
