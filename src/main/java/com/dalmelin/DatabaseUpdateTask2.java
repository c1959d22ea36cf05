/*
 * Writes the marked flag of a batch of MediaAttachment messages to the database in one transaction
 * and, when asked, gives each chat those messages belong to a new version number. run holds the
 * database helper's lock for the whole job and updates one row per message, matched by chat id,
 * direction and message id. Each touched chat that has a cached VoiceCallState then gets a fresh
 * version, and its row is inserted if the update hit nothing. After the transaction ends, run
 * posts a MessageUpdateListener for each message and hands the chat-to-version map to
 * HashMapSendRunnable on the store's handler.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

class DatabaseUpdateTask2 implements Runnable
{
  /**
   * Table, column and where-clause names and log prefixes used below; each entry passes through
   * GB.StartApp when the class loads.
   */
  static private final String[] strings;

  // Decode the obfuscated string table
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    String sa[] = new String[10];
    for (int j = 0; j < encoded.length; j++)
    {
      char ac[] = encoded[j].toCharArray();
      int len = ac.length;
      for (int i = 0; len > i; i++)
      {
          char c = ac[i];
          int c1;

          switch (i % 5)
          {
          case 0:
              c1 = 1;
              break;

          case 1:
              c1 = 16;
              break;

          case 2:
              c1 = 23;
              break;

          case 3:
              c1 = 67;
              break;

          default:
              c1 = 48;
              break;
          }

          ac[i] = (char)(c1 ^ c);
      }
      sa[j] = GB.StartApp(new String(ac).intern());
    }
    strings = sa;
  }

    /**
     * updateVersions decides whether chat versions are bumped; option is only stored by this
     * class.
     */
    DatabaseUpdateTask2(MessageStore messagestore, boolean updateVersions, Collection collection, boolean option)
    {
        this.messagestore = messagestore;
        updateChatVersions = updateVersions;
        items = collection;
        flag = option;
    }

    @Override
    public void run()
    {
        // A nonzero ContactRecord.guard makes each loop below stop after its first item.
        int guard = ContactRecord.guard;
        SQLiteDatabase sqlitedatabase = null;
        HashMap hashmap;
        if (updateChatVersions)
        {
            // The map first acts as a set of touched chat ids; each id later maps to its new
            // version or is removed.
            hashmap = new HashMap();
        } else
        {
        	hashmap = null;
        }

    // Holding the helper's monitor serialises this job with any other code that synchronises on
    // the same helper.
    synchronized(MessageStore.getDatabaseHelper(messagestore)){
    	try{
        	sqlitedatabase = MessageStore.getDatabaseHelper(messagestore).getWritableDatabase();
	        sqlitedatabase.beginTransaction();

	        for (Iterator iterator = items.iterator(); iterator.hasNext(); ){
	            MediaAttachment message = (MediaAttachment) iterator.next();
	            ContentValues contentvalues = new ContentValues();
	            contentvalues.put(strings[4], Integer.valueOf(message.marked ? 1 : 0));

	            String[] arrayOfString = new String[3];
	            arrayOfString[0] = message.key.remoteJid;
	            arrayOfString[1] = message.key.fromMe ? "" : "";
	            arrayOfString[2] = message.key.id;
	            // Zero updated rows means no matching message row exists; this is only logged, and
	            // the batch carries on.
	            if (sqlitedatabase.update(strings[3], contentvalues, strings[9], arrayOfString) == 0)
	                Log.logError(strings[0] + message.key);
	            if (hashmap != null)
	                hashmap.put(message.key.remoteJid, null);
	            if (guard != 0)
	                break;
	        }

	        if (hashmap != null)
	        {
	            // Iterates over a copy of the keys, because the loop both puts into and removes
	            // from the map.
	            Iterator iterator3 = new HashSet(hashmap.keySet()).iterator();
	            while (iterator3.hasNext()){
		            String s = (String)iterator3.next();
		            VoiceCallState voicecallstate = (VoiceCallState)MessageStore.getStates(messagestore).get(s);
		            if (voicecallstate != null){
		                // Each chat draws its own value from nextVersion, and the same value is
		                // stored on the cached state.
		                int j = MessageStore.nextVersion();
		                ContentValues contentvalues1 = new ContentValues(1);
		                contentvalues1.put(strings[6], Integer.valueOf(j));

		                String as[] = { s };
		                // Insert the row when there is none to update
		                if (sqlitedatabase.update(strings[5], contentvalues1, strings[7], as) == 0){
		                	// The insert also needs the chat id column, because the update values
		                	// held only the version.
		                	contentvalues1.put(strings[1], s);
			                if (sqlitedatabase.insert(strings[8], null, contentvalues1) == -1L)
			                {
			                	Log.logError((new StringBuilder()).append(strings[2]).append(s).toString());
			                }
		                }

		                VoiceCallState.setStartTime(voicecallstate, j);
		                hashmap.put(s, Integer.valueOf(j));
		                if (guard == 0)
		                	continue;
		            }
		            // Chats with no cached state leave the map, so for touched chats A and B where
		            // only A is cached, the map ends as {A: j}.
		            hashmap.remove(s);
		            if (guard != 0)
		            	break;
	            }
	        }

	        // Marking success before endTransaction in finally commits the transaction; an
	        // exception skips this and rolls back.
	        sqlitedatabase.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException sqlitedatabasecorruptexception){
	        Log.errorException(sqlitedatabasecorruptexception);
	        // A corrupt database resets the store, then fails hard with an AssertionError.
	        messagestore.reset();
	        throw new AssertionError(sqlitedatabasecorruptexception);
        } finally {
            // The inTransaction check avoids ending a transaction when getWritableDatabase or
            // beginTransaction threw.
            if ((sqlitedatabase != null) && (sqlitedatabase.inTransaction()))
                sqlitedatabase.endTransaction();
        }

        for (Iterator iterator4 = items.iterator(); iterator4.hasNext(); ){
        	// Listeners are posted only after the transaction ends, while the helper lock is still
        	// held.
        	MessageStore.post(messagestore, new MessageUpdateListener(this, (MediaAttachment)iterator4.next()));
        	if(guard != 0)
        		break;
        }

        // When versions were not updated, the map is null, and HashMapSendRunnable receives that
        // null.
        MessageStore.getHandler(messagestore).post(new HashMapSendRunnable(this, hashmap));
    }
    }

    final MessageStore messagestore;
    final boolean updateChatVersions;
    final Collection items;
    final boolean flag;
}
