/*
 * Walks a gallery data source in the background and groups consecutive items into date sections.
 * Items come from fragment.createCursor; the fragment's item cache maps each item's date taken to
 * a SectionDate, whose index field counts that section's items. Snapshots reach the UI thread
 * through three runnables: a header preview once the first screen is filled, appends at most once
 * per second, and a final replace. onPostExecute then asks the adapter to redraw. Loop exits also
 * depend on the static MediaGalleryFragmentBase.mode.
 */
package com.dalmelin.gallerypicker;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class MediaLoadTask extends AsyncTask
{
    private static final String strings;

    final MediaGalleryFragmentBase fragment;
    final boolean reverseOrder;
    final boolean forceRefresh;
    int processedCount;

    // Decodes the obfuscated log message.
    static
    {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++)
        {
            char c = chars[i];
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }

    MediaLoadTask(MediaGalleryFragmentBase fragment, boolean reverseOrder, boolean forceRefresh)
    {
        this.fragment = fragment;
        this.reverseOrder = reverseOrder;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return loadMedia((Void[]) params);
    }

    protected void notifyUpdated(Void result)
    {
        this.fragment.adapter.notifyDataSetChanged();
    }

    protected Void loadMedia(Void[] params)
    {
        int mode = MediaGalleryFragmentBase.mode;
        // createCursor receives the negation of reverseOrder.
        GalleryDataSource source = this.fragment.createCursor(!this.reverseOrder);
        int count = source.getCount();
        long lastPost = SystemClock.uptimeMillis();
        ArrayList sections = new ArrayList();
        int index = 0;
        SectionDate current = null;
        // Cancellation stops the scan only in mode 0; in any other mode the break at the end of
        // the body ends the loop after one item.
        while (index < count && (!isCancelled() || mode != 0))
        {
            GalleryItem item = source.getItem(index);
            // In mode 0, a null item ends the scan early.
            if (item == null && mode == 0)
                break;
            // Publish the sections seen so far once the first screen is filled.
            if (index == MediaGalleryFragmentBase.getVisibleCount(this.fragment) - 1 && current != null)
            {
                // The UI thread gets copies, so this thread can keep changing its own list and
                // section while the runnable runs.
                ArrayList sectionsCopy = new ArrayList(sections);
                SectionDate partial = new SectionDate(current);
                // The partial copy's index is set to the total item count rather than to the items
                // counted so far.
                partial.index = count;
                lastPost = SystemClock.uptimeMillis();
                MediaGalleryFragmentBase.runOnUiThread(this.fragment, new SectionHeaderRunnable(this, count, sectionsCopy, partial));
            }
            long dateTaken = item.getDateTaken();
            SectionDate section = MediaGalleryFragmentBase.getItemCache(this.fragment).bucketFor(dateTaken);
            // A new section starts whenever the date bucket changes. Items must therefore arrive
            // grouped by date for each date to form a single section.
            if (current == null || !current.equals(section))
            {
                if (current != null)
                    sections.add(current);
                // Resetting to 0 and then incrementing below makes index the item count; for
                // example, three items in a row with the same date leave index at 3.
                section.index = 0;
                current = section;
            }
            current.index++;
            // Push finished sections to the UI at most once per second.
            if (!sections.isEmpty() && 1000L + lastPost < SystemClock.uptimeMillis())
            {
                // This runs when more than 1000 ms have passed since the last post and at least
                // one section is finished. Only finished sections are sent, never the open current
                // one, and clearing the list ensures each is sent once.
                lastPost = SystemClock.uptimeMillis();
                ArrayList sectionsCopy = new ArrayList(sections);
                sections.clear();
                MediaGalleryFragmentBase.runOnUiThread(this.fragment, new ItemsAppendRunnable(this, count, sectionsCopy));
            }
            index++;
            if (mode != 0)
                break;
        }
        // The open last section is kept only when the task was not cancelled, but the replace
        // runnable is posted either way.
        if (current != null && !isCancelled())
            sections.add(current);
        MediaGalleryFragmentBase.runOnUiThread(this.fragment, new ItemsReplaceRunnable(this, sections, count));
        // The source is refreshed only after the final result has been posted.
        source.refresh();
        Log.i(strings);
        return null;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        notifyUpdated((Void) result);
    }
}
