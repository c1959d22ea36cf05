/*
 * Exposes a content provider with two URI routes: one answered by a contact-name cursor built from
 * the provider's context, the other by a media-file cursor over one chat's stored media messages.
 * The static block builds the shared string table, the public content URI and the URI matcher when
 * the class loads, before any provider method can run. getType and query both route through that
 * matcher. Insert, update and delete always throw, so clients can only query and ask for MIME
 * types.
 */
package com.dalmelin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

import com.gb.atnfas.GB;

public class MediaProvider
  extends ContentProvider
{
  private static final int CONTACT_NAME = 1;
  private static final int MEDIA = 2;
  /**
   * Built once in the static block and read by fixed index in getType and query, so the order of
   * entries must stay as built.
   */
  private static final String[] strings;
  public static final Uri contentUri;
  private static final UriMatcher uriMatcher;
  
  static
  {
    String[] arrayOfString = new String[8];
    for (int i = 0; i < arrayOfString.length; i++) {
      arrayOfString[i] = defstr(toXorChars(""));
    }
    strings = arrayOfString;
    contentUri = Uri.parse(defstr(toXorChars("")));
    // -1 is what match returns for any URI not registered below, and both getType and query send
    // that to their default branch.
    uriMatcher = new UriMatcher(-1);
    uriMatcher.addURI(defstr(toXorChars("")), defstr(toXorChars("")), CONTACT_NAME);
    uriMatcher.addURI(defstr(toXorChars("")), defstr(toXorChars("")), MEDIA);
  }
  
  /**
   * Decodes the array in place by XOR with a key that repeats every five positions, then passes
   * the interned string to GB.StartApp and returns its result. The input array is overwritten, so
   * each call needs its own array.
   */
  private static String defstr(char[] paramArrayOfChar)
  {
    int j = paramArrayOfChar.length;
    for (int i = 0; j > i; i++)
    {
      char c = paramArrayOfChar[i];
      int k;
      switch (i % 5)
      {
      case 0: 
        k = 112;
        break;
      case 1: 
        k = 41;
        break;
      case 2: 
        k = 8;
        break;
      case 3: 
        k = 67;
        break;
      default: 
        k = 127;
        break;
      }
      paramArrayOfChar[i] = ((char)(k ^ c));
    }
    return GB.StartApp(new String(paramArrayOfChar).intern());
  }
  
  private static char[] toXorChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length < 2) {
      arrayOfChar[0] ^= 0x7f;
    }
    return arrayOfChar;
  }
  
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public String getType(Uri uri)
  {
    // Each matched route returns its own entry from the table; an unmatched URI fails with the URI
    // appended to a message prefix.
    switch (uriMatcher.match(uri))
    {
    case CONTACT_NAME: 
      return strings[5];
    case MEDIA: 
      return strings[7];
    default: 
      throw new IllegalArgumentException(strings[6] + uri);
    }
  }
  
  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public boolean onCreate()
  {
    // No setup is done here because all provider state is static and is prepared when the class
    // loads.
    return true;
  }
  
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    switch (uriMatcher.match(uri))
    {
    case CONTACT_NAME: 
      return new ContactNameCursor(getContext());
    case MEDIA: 
      break;
    default: 
      throw new IllegalArgumentException(strings[3] + uri);
    }
    // Either parameter may be absent. A missing type selects every media message of the chat, and
    // jid is passed on exactly as read.
    String jid = uri.getQueryParameter(strings[0]);
    String type = uri.getQueryParameter(strings[4]);
    AbstractCursor cursor;
    if (type == null)
    {
      cursor = new MediaFileCursor(jid, App.messageStore.getMediaMessages(jid));
    }
    else
    {
      int mediaType = -1;
      // The hashCode switch narrows the candidates and equals confirms the match. Any other
      // string, or one whose hash matches but equals fails, leaves mediaType at -1, which falls
      // back to all media.
      switch (type.hashCode())
      {
      case 112202875: 
        if (type.equals(strings[1]))
        {
          mediaType = 0;
          if (DialogToastActivity.debugMode && type.equals(strings[2])) {
            mediaType = 1;
          }
        }
        break;
      case -1185250696: 
        if (type.equals(strings[2])) {
          mediaType = 1;
        }
        break;
      default: 
        break;
      }
      switch (mediaType)
      {
      case 0: 
        cursor = new MediaFileCursor(jid, App.messageStore.getMediaMessagesByType(jid, (byte)3));
        break;
      case 1: 
        cursor = new MediaFileCursor(jid, App.messageStore.getMediaMessagesByType(jid, (byte)1));
        break;
      default: 
        cursor = new MediaFileCursor(jid, App.messageStore.getMediaMessages(jid));
        break;
      }
    }
    return cursor;
  }
  
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    throw new UnsupportedOperationException();
  }
}
