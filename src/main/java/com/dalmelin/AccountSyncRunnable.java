/*
 * Resets the stored encryption state for one chat and overwrites its privacy properties, then
 * hands off to the app handler. run() chooses a jid from request.label or account.tag and resolves
 * it to a Signal address. It deletes that address's identity and sessions in the owner's store,
 * then writes ten name/value pairs under the jid through App.contactStore, each set to a NONE
 * policy text. Last, it posts a ReceiptRunnable that carries whether the message store held
 * messages for the label. The labels table is filled once by the static initializer, before any
 * run() can use it.
 */
package com.dalmelin;

import android.support.v4.util.ArrayMap;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.Token;
import com.lanvedor.util.Log;

import java.util.Vector;

import org.whispersystems.libsignal.SignalProtocolAddress;

class AccountSyncRunnable implements Runnable {
   /**
    * Twelve strings filled by the static block: slots 0 and 6 frame the log line, and the other
    * ten slots serve as the property names written in run().
    */
   private static final String[] labels;
   final MessageEventHandler owner;
   final Token request;
   final ConnectionParams account;

   AccountSyncRunnable(MessageEventHandler owner, Token request, ConnectionParams account) {
      this.owner = owner;
      this.request = request;
      this.account = account;
   }

   @Override
   public void run() {
      // Group and encrypted-file labels are acted on through the account tag rather than the label
      // itself, unless debugMode is set; for example, a group label yields account.tag, and a
      // plain contact label yields the label.
      boolean isGroup = JidUtils.isGroupJid(this.request.label);
      boolean isEncrypted = MediaAttachment.isEncryptedFile(this.request.label);
      String jid;
      if (isGroup || isEncrypted) {
         jid = this.account.tag;
         if (DialogToastActivity.debugMode) {
            jid = this.request.label;
         }
      } else {
         jid = this.request.label;
      }

      boolean hasMessages;
      // Counted by request.label, not by the chosen jid, so a group request reports the group's
      // message count even when jid is the account tag.
      if (App.messageStore.getCount(this.request.label) == 0) {
         hasMessages = false;
      } else {
         hasMessages = true;
      }

      SignalProtocolAddress address = AddressResolver.resolve(jid);
      Log.i(labels[0] + address + labels[6] + this.request);
      // Both calls key on address.getName(), so the identity and every session stored under that
      // name are dropped together, whatever their device id.
      MessageEventHandler.getStore(this.owner).deleteIdentity(address.getName());
      MessageEventHandler.getStore(this.owner).deleteAllSessions(address.getName());
      // Capacity 1 because exactly one jid key is stored; the vector gets ten pairs, within its
      // initial capacity of 15.
      ArrayMap properties = new ArrayMap(1);
      Vector values = new Vector(15);
      values.add(new com.dalmelin.protocol.NameValuePair(labels[2], ContactPermission.NONE.getText()));
      values.add(new com.dalmelin.protocol.NameValuePair(labels[3], CallPolicy.NONE.getText()));
      values.add(new com.dalmelin.protocol.NameValuePair(labels[4], StatusPolicy.NONE.getText()));
      values.add(new com.dalmelin.protocol.NameValuePair(labels[5], GroupPolicy.NONE.getText()));
      values.add(new com.dalmelin.protocol.NameValuePair(labels[8], PaymentPolicy.NONE.getText()));
      values.add(new com.dalmelin.protocol.NameValuePair(labels[10], ProfilePolicy.NONE.getText()));
      values.add(new com.dalmelin.protocol.NameValuePair(labels[11], BroadcastPolicy.NONE.getText()));
      values.add(new com.dalmelin.protocol.NameValuePair(labels[9], ChannelPolicy.NONE.getText()));
      values.add(new com.dalmelin.protocol.NameValuePair(labels[7], PrivacyLevel.NONE.getText()));
      values.add(new com.dalmelin.protocol.NameValuePair(labels[1], CallPolicy.NONE.getText()));
      // All ten policies are stored under the one jid in a single storeProperties call.
      properties.put(jid, values);
      App.contactStore.storeProperties(properties);
      // The follow-up runs on the app handler's thread; the store work above stays on whatever
      // thread ran this runnable.
      MessageEventHandler.getApp(this.owner).getHandler().post(new ReceiptRunnable(this, hasMessages, jid));
   }

   static {
      // Decodes the obfuscated string constants one slot after another.
      String[] target = new String[12];
      // Each loop pass transforms encoded, passes the result through GB.StartApp and stores it at
      // target[slot]; step starts at -1, so the first pass takes the default branch and fills slot
      // 0.
      String encoded = "";
      int step = -1;
      String[] all = target;
      int slot = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int index = 0; length > index; ++index) {
            char ch = chars[index];
            char key;
            // The key cycles every five characters by index % 5; for example, index 7 gives 7 % 5
            // = 2 and uses '?'.
            switch(index % 5) {
            case 0:
               key = '~';
               break;
            case 1:
               key = 15;
               break;
            case 2:
               key = '?';
               break;
            case 3:
               key = ' ';
               break;
            default:
               key = 16;
            }

            chars[index] = (char)(ch ^ key);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         // Each case stores the current string, then advances slot and step by one, so steps 0
         // through 10 fill slots 1 through 11 in order.
         switch(step) {
         case 0:
            target[slot] = decoded;
            encoded = "";
            slot = 2;
            target = all;
            step = 1;
            break;
         case 1:
            target[slot] = decoded;
            encoded = "";
            slot = 3;
            target = all;
            step = 2;
            break;
         case 2:
            target[slot] = decoded;
            encoded = "";
            slot = 4;
            target = all;
            step = 3;
            break;
         case 3:
            target[slot] = decoded;
            slot = 5;
            target = all;
            encoded = "";
            step = 4;
            break;
         case 4:
            target[slot] = decoded;
            slot = 6;
            encoded = "";
            step = 5;
            target = all;
            break;
         case 5:
            target[slot] = decoded;
            slot = 7;
            encoded = "";
            step = 6;
            target = all;
            break;
         case 6:
            target[slot] = decoded;
            slot = 8;
            encoded = "";
            step = 7;
            target = all;
            break;
         case 7:
            target[slot] = decoded;
            slot = 9;
            encoded = "";
            step = 8;
            target = all;
            break;
         case 8:
            target[slot] = decoded;
            slot = 10;
            encoded = "";
            step = 9;
            target = all;
            break;
         case 9:
            target[slot] = decoded;
            slot = 11;
            encoded = "";
            step = 10;
            target = all;
            break;
         case 10:
            target[slot] = decoded;
            // labels is published only after all twelve slots hold a value, and the labelled break
            // then ends the loop.
            labels = all;
            break decode;
         default:
            target[slot] = decoded;
            slot = 1;
            encoded = "";
            step = 0;
            target = all;
         }
      }
   }
}
