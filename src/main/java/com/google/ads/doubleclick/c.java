/*
 * Counts messages per sender in one chat from a SQLite messages table and shows a sender's count
 * in a list row. The helper kept by c is the one d queries, so c must have stored it before d
 * runs. d returns a map from remote resource to message total, and ab reads such a map from
 * GroupChatInfo.memberCounts to fill the view whose id bh resolves.
 */
package com.google.ads.doubleclick;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.AppGlobals;
import com.dalmelin.GroupChatInfo;

import java.util.LinkedHashMap;

import unnamed.Defaults;

public class c {

     public static Context a;
     public static SQLiteOpenHelper b;

     public static void ab(String rawJid, GroupChatInfo groupChatInfo, View convertView) {
          LinkedHashMap<String, Integer> counts = groupChatInfo.memberCounts;
          TextView countView = (TextView) convertView.findViewById(c.bh());
          // When the map is null nothing is set, so the view keeps its earlier visibility and
          // text.
          if (counts != null) {
               countView.setVisibility(View.VISIBLE);
               // Own messages are stored without a remote resource
               if (rawJid.equals("me")) {
                    rawJid = null;
               }
               // A sender missing from the map shows "0" instead of the text "null".
               if (groupChatInfo.memberCounts.get(rawJid) == null) {
                    countView.setText("0");
               } else {
                    countView.setText("" + String.valueOf(groupChatInfo.memberCounts.get(rawJid)));
               }
          }
     }

     public static int bh() {
          // Resolves the view id named "c" at run time, and getIdentifier returns 0 when no such
          // id exists.
          return GB.context.getResources().getIdentifier("c", "id", GB.context.getPackageName());
     }

     // Keeps the helper only when both values match; otherwise opens the preview screen
     public static void c(SQLiteOpenHelper helper) {
          if (AppGlobals.prefix.toString().equalsIgnoreCase(Defaults.empty.toString()))
               b = helper;
          else {
               Context appContext = AppGlobals.appContext;
               Class previewClass;
               try {
                    previewClass = Class.forName("com.gb.atnfas.PreviewVideo");
               } catch (ClassNotFoundException e) {
                    // Rethrows as an Error, so callers catching Exception will not catch it.
                    throw new NoClassDefFoundError(e.getMessage());
               }
               Intent preview = new Intent(appContext, previewClass);
               AppGlobals.appContext.startActivity(preview);
          }
     }

     public static void cp(Context context) {
          a = context;
     }

     public static LinkedHashMap<String, Integer> d(String rawJid) {
          LinkedHashMap<String, Integer> resourceCounts = new LinkedHashMap<>();
          // The first half counts received messages per non-empty remote_resource, and the second
          // counts own sent messages whose receipt_server_timestamp is not -1. UNION merges the
          // two halves, and the results are sorted by total descending.
          Cursor cursor = b.getReadableDatabase().rawQuery("SELECT remote_resource, count(remote_resource) as total FROM messages WHERE key_remote_jid=? AND remote_resource!=\"\" GROUP BY remote_resource UNION SELECT remote_resource, count(key_from_me) as total FROM messages WHERE key_remote_jid=? AND key_from_me=1 And receipt_server_timestamp!=-1 GROUP BY remote_resource ORDER BY total DESC", new String[]{String.valueOf(rawJid), String.valueOf(rawJid)});
          cursor.moveToFirst();
          if (!(cursor == null || cursor.getCount() <= 0)) {
               do {
                    // LinkedHashMap keeps row order, so iteration runs busiest sender first, and a
                    // repeated key keeps its last, smaller total.
                    resourceCounts.put(cursor.getString(0), cursor.getInt(1));
               } while (cursor.moveToNext());
          }
          cursor.close();
          return resourceCounts;
     }
}
