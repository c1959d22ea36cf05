/*
 * Declares the events a connection delivers to the rest of the program, one method for each kind
 * of result. Payloads arrive as raw Hashtables, Vectors, byte arrays and protocol objects.
 * Response handlers call methods with these names through Connection.getCallbacks:
 * ContactsCallback reports status codes, tables and exceptions, and MemberUpdateCallback reports
 * deliveries. The interface itself fixes no order of calls.
 */
package com.dalmelin.protocol;

import android.support.annotation.Nullable;

import java.util.Hashtable;
import java.util.Vector;

public interface ProtocolCallbacks {
  /**
   * Hashtable and Vector parameters are raw, so only callers and implementations decide the
   * element types.
   */
  void onProperties(int code, Hashtable extras);

  void onMediaUpload(int error, byte[] imageData, String id, byte[] uploadUrl, byte[] mediaKey, Runnable callback);

  void onTimestamp(long timestamp);

  void onTimestampCode(long timestamp, int number);

  void onMessage(MediaAttachment jited);

  void onNode(Token keyDataNup);

  void onNodeText(Token keyDataNup, String message);

  void onNodeDetails(Token keyDataNup, String sticker, int duration, String msgType);

  void onNodeFull(Token keyDataNup, String sticker, String message, int duration, long timestamp);


  void onContact(ConnectionParams contactNup);

  void onContactRange(ConnectionParams contactNup, long timestamp, long lastTimestamp);

  void onContactName(ConnectionParams contactNup, String name);

  void onContactStatus(ConnectionParams contactNup, String about, long timestamp, String number);

  void onContactDetails(ConnectionParams contactNup, String name, String time, String thumbnail, int mediaType);

  void onContactList(ConnectionParams contactNup, Vector kfItemKeyToUsers);


  void onContactKey(ConnectionParams contactNup, byte[] key);

  void onContactNames(ConnectionParams contactNup, String[] fields);

  void onContactNamesAt(ConnectionParams contactNup, String[] fields, long time);

  /**
   * ContactsCallback.onError forwards its exception here unchanged.
   */
  void onException(Exception pe);

  /**
   * The code is boxed, so unlike onErrorCode it can arrive as null.
   */
  void onCode(Integer code);


  void onStringStats(String date, int unread, int read, long deviceHeightPixels);

  void onParticipants(String date, int iconRes, TokenEntry[] contactId);


  void onStringTimed(String date, long timestamp, String title);

  void onStringDetails(String date, String title, int id, String keyId);

  void onStringAt(String date, String body, long timestamp);

  void onStringBytes(String date, String title, byte[] key, String key2);

  void onStringFlag(String date, boolean title, int location);

  void onStringPayload(String date, byte[] payload);

  void onStringMedia(String date, byte[] media, byte[] message, byte[] fileKey, byte[] recordSize, @Nullable Runnable error);


  void onTable(Hashtable title1);


  void onFlag(boolean cursor);

  void onNodes(ProtocolNode[] keyDataNups);


  void onCount(int sendCount);

  void onDuration(long duration);

  void onNodeReply(Token keyDataNup);


  void onContactRemoved(ConnectionParams contactNup);

  void onContactRemovedBy(ConnectionParams contactNup, String statusId);

  void onContactNamesRemoved(ConnectionParams contactNup, String[] fields, long time);


  void onTableRemoved(Hashtable t);


  void onStringRemoved(String date);


  void onStringLong(String date, String title, long duration);

  void onStringCount(String date, int rowsDeleted);


  void onComplete();

  /**
   * ContactsCallback passes a table from each requested code to a Vector of NameValuePair, with an
   * empty Vector for any code that no item matched.
   */
  void onTableChanged(Hashtable title2);


  void onStringChanged(String date);

  void onContactChanged(ConnectionParams contactNup);

  void onContactChangedBy(ConnectionParams contactNup, String statusId);

  void onContactNamesChanged(ConnectionParams contactNup, String[] fields, long time);

  /**
   * ContactsCallback forwards every status code it receives here.
   */
  void onErrorCode(int code);

  void onDone();

  void onTableAdded(Hashtable title);

  void onStringAdded(String date);


  void onStringTriple(String date, String body, String thumbnail);

  void onContactAdded(ConnectionParams contactNup, String statusId);


  void onRetry(int i);

  void onEnd();

  void onStringEnd(String date);


  void onPresence(String from, String category);


  void onTyping(String from, String category);

  void onRead(String from, String id);


  /**
   * MemberUpdateCallback passes the group id as the first argument and the participant id as the
   * second.
   */
  void onDelivered(String from, String id);


  void onRevoked(String from, String id);

  // What the answers to the connection's requests report, as the response handlers call it.
  void commit();
  /**
   * Takes a boxed Integer, so a null status can be passed.
   */
  void reportStatus(Integer status);
  void delete(String id);
  void remove(String id);
  void put(String id, long timestamp, String payload);
  void putPages(String key, int type, TokenEntry[] entries);
  void putTimestamp(String key, String messageId, long timestamp);
  void reportPageResult(String key, int type, int count, long lastTimestamp);
  void updateTimestamp(long timestamp, int status);
  void onAttributeMap(Hashtable pairs);
  void onIndexedMap(int index, Hashtable children);
  void clearItems();
  void commitItems();
  void addItem(String id);
  /**
   * Has the same parameter shape as onMediaUpload: an int, a byte array, a String id, two byte
   * arrays and a Runnable.
   */
  void onUploadResult(int result, byte[] content, String requestId, byte[] header, byte[] footer, Runnable completion);
  void onStatusCode(int code);
  void onStatusMessage(int code, String tag);
  void onResult(String errorTag, String text);
  void onError(int status);
  void setValue(long value);
  void applyList(Vector entries);
  /**
   * This method and applyUpdate both take a request id and two raw Hashtables whose contents the
   * caller decides.
   */
  void applyRemove(String requestId, Hashtable keys, Hashtable pending);
  void applyUpdate(String requestId, Hashtable entries, Hashtable pending);
  void setEnabled(boolean enabled);
  void onNotFound();
  void onUnavailable();
  /**
   * The tokens argument is an array of byte arrays, and hashType is a single byte.
   */
  void onMediaKeys(byte[] mediaKey, byte hashType, byte[] url, byte[][] tokens, byte[] ttl);
  /**
   * Name and status each come with their own long timestamp, and the picture comes with two
   * strings and a long expiry, followed by a raw Hashtable.
   */
  void postProfile(String from, String name, long nameTimestamp, String status, long statusTimestamp, String pictureId,
                   String pictureValue, long pictureExpiry, Hashtable other);
}
