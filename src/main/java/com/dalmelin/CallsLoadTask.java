/*
 * Loads the call log in the background and groups consecutive calls into CallLogGroup objects for
 * the CallsFragment. doInBackground hands off to loadCalls, which reads the first range from
 * App.messageStore. If that range came back full, loadCalls publishes the groups built so far and
 * then reads a further range, extending the same grouping. onProgressUpdate and onPostExecute pass
 * the partial and final lists to the fragment on the UI thread, and the final step also clears the
 * fragment's task reference. After each store read, a cancelled task returns null so that no list
 * is applied.
 */
package com.dalmelin;

import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Task pentru incarcarea tab-ului de apeluri
 */
class CallsLoadTask extends AsyncTask
{
   /**
    * Text scris in log la incarcare
    */
   private static final String logTag;

   /**
    * Each character is XORed with one of five keys chosen by its index modulo 5, so indexes 0, 5
    * and 10 share a key; the interned result goes through GB.StartApp.
    */
   private static String decode(final java.lang.String str) {
    char[] chars = str.toCharArray();
    final int charLength = chars.length;
    for (int i = 0; charLength > i; ++i) {
      final char c = chars[i];
      char xorKey = (char) 0b0;
      switch (i % 5) {
        case 0: xorKey = (char) 0b1011110; break;
        case 1: xorKey = (char) 0b110101; break;
        case 2: xorKey = (char) 0b1010011; break;
        case 3: xorKey = (char) 0b1100000; break;
        default: xorKey = (char) 0b1111010; break;
      }
      chars[i] = (char) (c ^ xorKey);
    }
    return GB.StartApp(new java.lang.String(chars).intern());
  }

   static {
    logTag = decode("");
  }

   private CallsLoadTask(CallsFragment cf)
   {
      fragment = cf;
   }

   CallsLoadTask(CallsFragment cf, CallsSearchListener csl)
   {
      this(cf);
   }
      

   /**
    * Componenta CallsFragment al tab-ului de apeluri
    */
   final CallsFragment fragment;

   /**
    * Incarca, grupeaza si returneaza ArrayList cu calls
    */
   protected ArrayList loadCalls(Void[] params) {
       boolean debug = DialogToastActivity.debugMode;
       // Wraps this task so the store can see a cancellation while it is still loading.
       final TaskCancelChecker cancelChecker = new TaskCancelChecker(this);
       final ArrayList calls = App.messageStore.loadRange(0, 100, cancelChecker);
       // A null result still reaches onCallsLoaded, which then leaves the shown list untouched but
       // clears the task and updates the empty state.
       if (isCancelled()) {
        return null;
       }

      else {

         Log.i(logTag);
         final ArrayList groups = new ArrayList();
         CallLogGroup group = new CallLogGroup(fragment);
         // If the native lookup throws UnsatisfiedLinkError, activeCall stays null and each call's
         // holder is compared against null.
         Token activeCall = null;
         try
         {
            activeCall = Voip.getActiveCallToken();
         }
         catch (UnsatisfiedLinkError e)
         {
            Log.logException(e);
         }

         for (MediaAttachment call : (ArrayList<MediaAttachment>) calls)
         {
            // apelul in curs nu este adaugat
            if (!call.holder.equals(activeCall) && !group.addCall(call)) {
               // addCall returning false closes the current group and seeds a new one with this
               // call; for calls A, B and C where C does not fit, groups becomes [{A,B}] and the
               // open group becomes {C}.
               groups.add(group);
               group = new CallLogGroup(fragment, call);
            }

            if (debug)
               break;
         }

         // A full first page of 100 means more rows may exist, so a second, larger range is read.
         if (calls.size() >= 100) {

            // Publishes a copy so that groups added later don't change the list already handed to
            // the UI; the still-open group is not included yet.
            publishProgress(new ArrayList[] { new ArrayList(groups) });
            final ArrayList moreCalls = App.messageStore.loadRange(100, 1000, cancelChecker);
            if (isCancelled()) {
                return null;
            }

            // Keeps adding to the group that was open at the end of the first page, so a run of
            // calls across the page boundary stays in one group.
            final Iterator iterator = moreCalls.iterator();
            while (iterator.hasNext()) {
                final MediaAttachment call = (MediaAttachment) iterator.next();
                if (!group.addCall(call)) {
                    groups.add(group);
                    group = new CallLogGroup(fragment, call);
                }

                if (!debug)
                    continue;
                break;
            }
         }

         // The first group is built without a call and may still be empty when no calls were
         // loaded, so it is only added when it holds something.
         if (!group.isEmpty()) {
            groups.add(group);
         }
         return groups;
      }
   }

      /**
       * Sterge taskul de incarcare din fragment si actualizeaza lista afisata
       * @param calls rezultatul lui loadCalls()
       */
      protected void onCallsLoaded(ArrayList calls)
      {
         // The reference is cleared first, even on cancellation, so the fragment can start a new
         // load.
         CallsFragment.setLoadTask(fragment, ((CallsLoadTask)null));
         
         if (calls != null) {
            CallsFragment.setCallsList(fragment, calls);
            // Reapplies the current filter text so the new list respects any active search.
            CallsFragment.getAdapter(fragment).getFilter().filter(CallsFragment.getFilterText(fragment));
         }
         
         CallsFragment.updateEmptyStateFor(fragment);
         CallsFragment.scheduleRefreshFor(fragment);
      }

      /**
	  * Setez lista de apeluri partial incarcata pt fragment
      * @param progress rezultatul partial din loadCalls()
      */
      protected void onCallsProgress(ArrayList[] progress)
      {
         ArrayList calls = progress[0];

         if (calls != null)
         {
            CallsFragment.setCallsList(fragment, calls);
            CallsFragment.getAdapter(fragment).getFilter().filter(CallsFragment.getFilterText(fragment));
         }

      }

   @Override
   protected Object doInBackground(Object[] params)
   {
      return loadCalls(((Void[])params));
   }

   @Override
   protected void onPostExecute(Object result)
   {
      onCallsLoaded(((ArrayList)result));
   }

   @Override
   protected void onProgressUpdate(Object[] values)
   {
      onCallsProgress(((ArrayList[])values));
   }
}
