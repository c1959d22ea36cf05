/*
 * Adapts a ContentProviderClient to ProviderAccess by forwarding each call unchanged.
 * RemoteException becomes a return value: -1 for delete and update, null for insert and query.
 * applyBatch instead rethrows whatever it catches without wrapping, so checked exceptions escape
 * without a throws clause.
 */
package com.dalmelin;

import android.content.ContentProviderClient;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

final class ContentProviderClientWrapper implements ProviderAccess {
   private final ContentProviderClient client;

   private ContentProviderClientWrapper(ContentProviderClient client) {
      this.client = client;
   }

   /**
    * Package-visible constructor that delegates to the private one.
    */
   ContentProviderClientWrapper(ContentProviderClient client, Placeholder placeholder) {
      this(client);
   }

   @Override
   public ContentProviderResult[] applyBatch(ArrayList operations) {
      ContentProviderResult[] results;
      try {
         results = this.client.applyBatch(operations);
      } catch (Throwable thrown) {
         // sneakyThrow never returns normally. The throw keyword only lets the method compile
         // without assigning results on this path.
         throw sneakyThrow(thrown);
      }

      return results;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      int count;
      try {
         count = this.client.delete(uri, selection, selectionArgs);
      } catch (RemoteException e) {
         // -1 lets callers tell a remote failure apart from a valid result of zero rows.
         count = -1;
      }

      return count;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      Uri inserted;
      try {
         inserted = this.client.insert(uri, values);
      } catch (RemoteException e) {
         inserted = null;
      }

      return inserted;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      Cursor cursor;
      try {
         cursor = this.client.query(uri, projection, selection, selectionArgs, sortOrder);
      } catch (RemoteException e) {
         // Callers must null-check the cursor, because null here stands for a remote failure.
         cursor = null;
      }

      return cursor;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      int count;
      try {
         count = this.client.update(uri, values, selection, selectionArgs);
      } catch (RemoteException e) {
         count = -1;
      }

      return count;
   }

   // Rethrows any throwable unchanged, checked exceptions included.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable propagates as-is.
      throw (T) thrown;
   }
}
