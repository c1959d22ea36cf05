/*
 * Shows progress dialog 104 while a background thread waits for JidUtils.syncing to clear, then
 * removes the dialog and resolves the conversation. onPreExecute shows the dialog on the UI
 * thread, doInBackground polls through waitForConnection, and onPostExecute calls onWaitDone back
 * on the UI thread. If syncing is still set when the time limit runs out, the flag is cleared so
 * the wait can end.
 */
package com.dalmelin;

import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class WaitForConnectionTask extends AsyncTask<Void, Void, Void>
{
 final Main activity;
 
 private static final String logTag;

 // decodes the log tag with a five-byte XOR key
 static
 {
  char[] chars="".toCharArray();
  for(int i=0;i<chars.length;i++)
  {
   int key;
   switch(i%5)
   {
    case 0: key=34; break;
    case 1: key=109; break;
    case 2: key=19; break;
    case 3: key=126; break;
    default: key=12; break;
   }
   chars[i]=(char)(key^chars[i]);
  }
  logTag=GB.StartApp(new String(chars).intern());
 }
 
 public WaitForConnectionTask(Main activity)
 {
  super();
  this.activity=activity;
 }
 

 protected Void waitForConnection(Void...toavoid)
  {
   boolean debugFlag;
   int elapsed=0;
                debugFlag=DialogToastActivity.debugMode;
   while(true)
   {
    // polls every 200 ms for up to 45 seconds
    if(JidUtils.syncing
    &&elapsed<45*1000)
    {
     elapsed+=200;
     try
     {
      Thread.sleep(200);
      continue;
     }
     catch(InterruptedException e)
     {
      e.printStackTrace();
      if(!debugFlag)continue;
     }
    }
    // Reached when syncing has cleared or when elapsed hits 45000 after 225 polls. The flag is
    // cleared only in the timeout case, and because elapsed counts polls rather than measured
    // time, the real wait can run longer.
    if(elapsed>=45*1000
    &&JidUtils.syncing)
    JidUtils.clearSyncFlag();
    return null;
   }
  }
 
 protected void onWaitDone(Void result)
  {activity.removeDialog(104);
   Log.e(logTag);
   Main.resolveConversation(this.activity);}

 @Override
 protected void onPreExecute()
 {
  // The dialog is not shown for a finishing activity, but onWaitDone still removes it.
  if(!this.activity.isFinishing())
  this.activity.showDialog(104);
 }
 
 @Override
 protected Void doInBackground(Void...toavoid)
 {
  return(waitForConnection(toavoid));
 }
 
 @Override
 protected void onPostExecute(Void result)
 {
  onWaitDone(result);
 }
 
}
