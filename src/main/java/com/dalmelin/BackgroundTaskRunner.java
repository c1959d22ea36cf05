/*
 * Runs a WidgetUpdateTask off the main thread for a context, using that context's HomeManager and
 * a hero widget that the task reaches through the static accessors, and cancels any earlier task
 * first. splitText cuts text at a break boundary. The static taskCount is shared by every runner
 * and rises on each start while the activity visibility flag is set.
 */
package com.dalmelin;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.device.home.GroupedListHeroWidget;
import com.amazon.device.home.HomeManager;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.TextHelper;

import java.text.BreakIterator;

public class BackgroundTaskRunner {
   private GroupedListHeroWidget heroWidget;
   private HomeManager homeManager;
   private Context context;
   private AsyncTask task;
   public static int taskCount = 0;

   public BackgroundTaskRunner(Context context) {
      this.context = context;
      this.homeManager = HomeManager.getInstance(context);
   }

   static GroupedListHeroWidget setHeroWidget(BackgroundTaskRunner runner, GroupedListHeroWidget widget) {
      return runner.heroWidget = widget;
   }

   static HomeManager getHomeManager(BackgroundTaskRunner runner) {
      return runner.homeManager;
   }

   // Splits the text at the last break boundary before maxLength.
   private static String[] splitAtBoundary(String text, int maxLength) {
      String[] parts = new String[2];
      if (text.length() <= maxLength) {
         parts[0] = text;
         parts[1] = "";
         if (taskCount == 0) {
            return parts;
         }
      }

      BreakIterator iterator = TextHelper.getBreakIterator();
      iterator.setText(text);
      // preceding gives the last boundary before maxLength; 0 means none was found inside the
      // text, so the hard cut at maxLength stays. Example: "hello world" with maxLength 8 and a
      // boundary at 6 gives "hello " and "world".
      int boundary = iterator.preceding(maxLength);
      if (boundary != 0) {
         maxLength = boundary;
      }

      parts[0] = text.substring(0, maxLength);
      parts[1] = text.substring(maxLength);
      return parts;
   }

   static Context getContext(BackgroundTaskRunner runner) {
      return runner.context;
   }

   static String[] splitText(String text, int maxLength) {
      return splitAtBoundary(text, maxLength);
   }

   static GroupedListHeroWidget getHeroWidget(BackgroundTaskRunner runner) {
      return runner.heroWidget;
   }

   public void startTask() {
      // The count is read before the task starts and written back plus one only when the flag is
      // set.
      int taskCount = BackgroundTaskRunner.taskCount;

      // Cancelling with interruption stops the earlier update before it is replaced, so this
      // runner keeps at most one task of its own.
      if (this.task != null) {
         this.task.cancel(true);
      }

      this.task = new WidgetUpdateTask(this);
      AsyncExecutors.executeTask(this.task, new Void[0]);

      if (WAAppCompatActivity.visibleFlag) {
         BackgroundTaskRunner.taskCount = taskCount + 1;
      }
   }
}
