/*
 * Cursor view over a message cursor that presents only rows whose media file exists on local
 * storage, each with six virtual columns. Positions count media rows only: onMove steps the
 * wrapped cursor forward or back and skips rows without a file. The true count is unknown until a
 * forward scan runs off the end, and is then cached; before that, getCount reports the wrapped
 * cursor's count. Column values come from the message that App.messages builds for the current
 * wrapped row, using rowKey.
 */
package com.dalmelin;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;

import java.io.File;

public class MediaFileCursor extends AbstractCursor {
   /**
    * Nine decoded strings. Slots 0 and 6 are column names looked up in the wrapped cursor, slots 1
    * to 3 are returned as media type text, and slots 4, 5, 7 and 8 prefix log lines.
    */
   private static final String[] decodedStrings;
   /**
    * Six column names; indexes 0 to 5 match the column numbers handled by the getters.
    */
   public static final String[] columnNames;
   /**
    * Holds -1 while the end of the media rows is unknown. findNextWithFile sets it when a scan
    * runs off the end, and replaceCursor resets it.
    */
   private int cachedCount = -1;
   /**
    * This class closes the wrapped cursor in both close() and replaceCursor().
    */
   private Cursor cursor;
   /**
    * Passed with the wrapped cursor to App.messages.getMessage to build each row's message.
    */
   private String rowKey;

   public MediaFileCursor(String rowKey, Cursor cursor) {
      this.cursor = cursor;
      this.rowKey = rowKey;
      // AbstractCursor starts at -1, so this calls onMove(-1, 0), and one forward scan lands on
      // the first media row. If the wrapped cursor is empty, getCount is 0 and onMove is not
      // called.
      this.moveToPosition(0);
   }

   /**
    * Steps the wrapped cursor back until it reaches a row with a local file, and leaves it on that
    * row. If it passes the first row, the wrapped cursor is parked at -1 and false is returned.
    * movedBack counts the rows skipped and is logged.
    */
   private boolean findPreviousWithFile() {
      int movedBack = 0;
      boolean debug = DialogToastActivity.debugMode;

      boolean found = false;
      while(this.cursor.moveToPrevious()) {
         if(this.hasLocalFile()) {
            found = true;
            if(!debug) {
               break;
            }
         }

         ++movedBack;
         if(debug) {
            break;
         }
      }

      if(movedBack > 0) {
         Log.i(decodedStrings[8] + movedBack);
      }

      if(!found) {
         this.cursor.moveToPosition(-1);
         Log.i(decodedStrings[7]);
      }

      return found;
   }

   /**
    * True only when the row's message has a payload, the media is either sent by this user or
    * marked transferred, its file is set, and the path returned by GB.ChangeFile exists.
    */
   private boolean hasLocalFile() {
      MediaAttachment msg = App.messages.getMessage(this.getCursor(), this.rowKey);
      if(msg.payload != null) {
         MediaData mediaData = (MediaData)msg.payload;
         if((msg.holder.fromMe || mediaData.transferred) && mediaData.file != null) {
            Uri path = Uri.fromFile(mediaData.file);
            File file = new File(GB.ChangeFile(path.getPath()));
            if(file.exists()) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Forward counterpart of findPreviousWithFile. getPosition() still gives the position before
    * the move, because AbstractCursor updates it only after onMove returns. So a move from 4 to 5
    * with no further media caches a count of 5.
    */
   private boolean findNextWithFile() {
      int movedForward = 0;
      boolean debug = DialogToastActivity.debugMode;

      boolean found = false;
      while(this.cursor.moveToNext()) {
         if(this.hasLocalFile()) {
            found = true;
            if(!debug) {
               break;
            }
         }

         ++movedForward;
         if(debug) {
            break;
         }
      }

      if(movedForward > 0) {
         Log.i(decodedStrings[5] + movedForward);
      }

      if(!found) {
         // No further rows with a file: the count ends after the current position.
         this.cachedCount = this.getPosition() + 1;
         this.cursor.moveToPosition(-1);
         Log.i(decodedStrings[4] + this.cachedCount);
      }

      return found;
   }

   /**
    * Closes the old cursor, adopts the new one and forgets the cached count. moveToPosition(-1)
    * resets only this cursor's position, so the next move scans forward from wherever the
    * replacement cursor sits.
    */
   public void replaceCursor(Cursor replacement) {
      this.cursor.close();
      this.cursor = replacement;
      this.cachedCount = -1;
      this.moveToPosition(-1);
   }

   public Cursor getCursor() {
      return this.cursor;
   }

   @Override
   public void close() {
      super.close();
      this.cursor.close();
   }

   /**
    * Builds a fresh message for the current wrapped row on every call.
    */
   public MediaAttachment getMessageInfo() {
      return App.messages.getMessage(this.getCursor(), this.rowKey);
   }

   @Override
   public String[] getColumnNames() {
      return columnNames;
   }

   @Override
   public int getCount() {
      // Until the end of the media rows is known, report the underlying count.
      if(this.cachedCount < 0) {
         int realCount = this.cursor.getCount();
         // In debug mode the cached value is returned even while it is still -1.
         if(!DialogToastActivity.debugMode) {
            return realCount;
         }
      }

      return this.cachedCount;
   }

   /**
    * Only getLong and getString carry data; the other numeric getters return zero for every
    * column.
    */
   @Override
   public double getDouble(int column) {
      return 0.0D;
   }

   @Override
   public float getFloat(int column) {
      return 0.0F;
   }

   @Override
   public int getInt(int column) {
      return 0;
   }

   /**
    * Column 0 reads the wrapped cursor's column named decodedStrings[6], and column 2 is the
    * message timestamp. Column 5 is the height when typeCode is 9 and the width otherwise. Every
    * other column gives 0.
    */
   @Override
   public long getLong(int column) {
      long result = 0L;
      switch(column) {
      case 0:
         result = this.getCursor().getLong(this.getCursor().getColumnIndex(decodedStrings[6]));
         break;
      case 1:
      case 3:
      case 4:
      default:
         break;
      case 2:
         MediaAttachment msg = App.messages.getMessage(this.getCursor(), this.rowKey);
         result = msg.timestamp;
         break;
      case 5:
         MediaAttachment msg2 = App.messages.getMessage(this.getCursor(), this.rowKey);
         result = msg2.typeCode == 9?(long)msg2.height:msg2.width;
      }

      return result;
   }

   @Override
   public short getShort(int column) {
      return 0;
   }

   /**
    * Column 0 is the wrapped decodedStrings[0] value as text, and column 1 is the media file's
    * absolute path. Column 2 is the timestamp as text, and column 4 maps typeCode 1, 2 and 3 to
    * fixed strings and 9 to the message name. Everything else is empty.
    */
   @Override
   public String getString(int column) {
      switch(column) {
      case 0:
         return Long.toString(this.getCursor().getLong(this.getCursor().getColumnIndex(decodedStrings[0])));
      case 1: {
         MediaAttachment msg = App.messages.getMessage(this.getCursor(), this.rowKey);
         if(msg != null) {
            MediaData mediaData = (MediaData)msg.payload;
            if(mediaData != null && mediaData.file != null) {
               return mediaData.file.getAbsolutePath();
            }

            // In debug mode a missing file falls through to the timestamp text after the switch.
            if(DialogToastActivity.debugMode) {
               break;
            }
         }

         return "";
      }
      // break jumps to the timestamp lookup after the switch.
      case 2:
         break;
      case 3:
         return "";
      case 4: {
         MediaAttachment msg = App.messages.getMessage(this.getCursor(), this.rowKey);
         switch(msg.typeCode) {
         case 1:
            return decodedStrings[1];
         case 2:
            return decodedStrings[3];
         case 3:
            return decodedStrings[2];
         case 9:
            return msg.name;
         default:
            return "";
         }
      }
      default:
         return "";
      }

      MediaAttachment msg = App.messages.getMessage(this.getCursor(), this.rowKey);
      if(msg != null) {
         return Long.toString(msg.timestamp);
      }

      return "";
   }

   /**
    * Columns 0, 2 and 5 report 1 (Cursor.FIELD_TYPE_INTEGER), and all other columns report 3
    * (Cursor.FIELD_TYPE_STRING).
    */
   @Override
   public int getType(int column) {
      byte type = 1;
      switch(column) {
      case 0:
      case 2:
      case 5:
         break;
      case 1:
         type = 3;
         break;
      case 3:
         type = 3;
         break;
      case 4:
         type = 3;
         break;
      default:
         type = 3;
      }

      return type;
   }

   /**
    * No column is ever reported null; absent values come back as 0 or empty text.
    */
   @Override
   public boolean isNull(int column) {
      return false;
   }

   /**
    * Converts a move between media positions into scans of the wrapped cursor, one scan per
    * position. For example, from 10 to 3 the wrapped cursor is reset, since 10 > 6, and four
    * forward scans follow; from 4 to 3 there is one backward scan. On failure, observers are
    * notified and AbstractCursor sets the position to -1.
    */
   @Override
   public boolean onMove(int oldPosition, int newPosition) {
      boolean hasMore = false;
      int i = -1;
      boolean debug = DialogToastActivity.debugMode;
      // Far jumps restart the scan from the beginning of the underlying cursor.
      if(oldPosition > newPosition * 2) {
         this.cursor.moveToPosition(-1);
      } else {
         i = oldPosition;
      }

      while(newPosition > i) {
         if(!this.findNextWithFile()) {
            this.onChange(true);
            return hasMore;
         }

         ++i;
         if(debug) {
            break;
         }
      }

      // Runs only for short backward moves, because after a reset or a forward loop i is never
      // above newPosition.
      while(newPosition < i) {
         if(!this.findPreviousWithFile()) {
            this.onChange(true);
            return hasMore;
         }

         --i;
         if(debug) {
            break;
         }
      }

      hasMore = true;
      return hasMore;
   }

   static {
      // Decodes the log strings first, then the column names.
      String[] target = new String[9];
      // Fifteen passes in all. States -1 to 7 fill slots 0 to 8 of the first table, then states 8
      // to 13 fill a new six-slot table, and state 13 ends the loop. Each pass XORs with a key
      // that repeats every five characters and then applies GB.StartApp.
      String encoded = "";
      int state = -1;
      String[] table = target;
      int index = 0;
      String[] messages = null;
      String[] columns = null;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for(int pos = 0; length > pos; ++pos) {
            char c = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 111;
               break;
            case 1:
               key = 97;
               break;
            case 2:
               key = 62;
               break;
            case 3:
               key = 86;
               break;
            default:
               key = 41;
            }

            chars[pos] = (char)(key ^ c);
         }

         String decoded = GB.StartApp(new String(chars).intern());
         switch(state) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = table;
            state = 1;
            continue;
         case 1:
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = table;
            state = 2;
            continue;
         case 2:
            target[index] = decoded;
            encoded = "";
            index = 4;
            target = table;
            state = 3;
            continue;
         case 3:
            target[index] = decoded;
            index = 5;
            target = table;
            encoded = "";
            state = 4;
            continue;
         case 4:
            target[index] = decoded;
            index = 6;
            encoded = "";
            state = 5;
            target = table;
            continue;
         case 5:
            target[index] = decoded;
            index = 7;
            encoded = "";
            state = 6;
            target = table;
            continue;
         case 6:
            target[index] = decoded;
            index = 8;
            encoded = "";
            state = 7;
            target = table;
            continue;
         case 7:
            target[index] = decoded;
            messages = table;
            target = new String[6];
            encoded = "";
            state = 8;
            table = target;
            index = 0;
            continue;
         case 8:
            target[index] = decoded;
            encoded = "";
            state = 9;
            index = 1;
            target = table;
            continue;
         case 9:
            target[index] = decoded;
            encoded = "";
            state = 10;
            index = 2;
            target = table;
            continue;
         case 10:
            target[index] = decoded;
            encoded = "";
            state = 11;
            index = 3;
            target = table;
            continue;
         case 11:
            target[index] = decoded;
            encoded = "";
            state = 12;
            index = 4;
            target = table;
            continue;
         case 12:
            target[index] = decoded;
            index = 5;
            encoded = "";
            state = 13;
            target = table;
            continue;
         case 13:
            target[index] = decoded;
            columns = table;
            break;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = table;
            state = 0;
            continue;
         }

         break;
      }

      // Both fields are assigned once after the loop, before any instance can exist.
      decodedStrings = messages;
      columnNames = columns;
   }
}
