/*
 * Presents several gallery data sources as one ordered list, as a k-way merge. A priority queue
 * holds an iterator for each source that has a first entry, and each poll yields the next item
 * across all sources. Each poll is also logged as part of a run of consecutive items from one
 * source. Later getItem calls replay earlier positions by walking those runs and indexing the
 * owning source directly, pulling from the queue only past what was already merged. Counting,
 * observers, refresh, selections and close are forwarded to the sources, with loops that also
 * check the static MediaGalleryFragmentBase.mode.
 */
package com.dalmelin.gallerypicker;

import android.database.ContentObserver;

import com.gb.atnfas.GB;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.PriorityQueue;

public class MergedMediaSource
        implements GalleryDataSource
{
    /**
     * Two message parts used to build the out-of-range exception text in getItem.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings.
    static
    {
        String[] decoded = new String[2];
        for (int index = 0; index < decoded.length; index++)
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
                        key = 108;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 92;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
    }

    /**
     * Ordered by MediaItemComparator when order is 1 and by DateOrderComparator otherwise, so poll
     * returns the iterator whose current item comes first.
     */
    private final PriorityQueue queue;
    private final GalleryDataSource[] sources;
    // Each entry packs a source index (high 32 bits) and a run length (low 32 bits).
    private long[] counts;
    /**
     * Scratch space for getItem: for each source, how many of its items lie in the runs already
     * walked, which gives the index inside that source.
     */
    private int[] offsets;
    /**
     * Number of runs in use in counts.
     */
    private int size;
    /**
     * Source index of the most recent run; -1 before any poll, so the first poll always starts a
     * new run.
     */
    private int lastIndex;

    public MergedMediaSource(GalleryDataSource[] sources, int order)
    {
        int mode = MediaGalleryFragmentBase.mode;
        // Cloning gives this object its own array, so later changes to the caller's array slots do
        // not affect it.
        this.sources = (GalleryDataSource[]) sources.clone();
        Comparator comparator = order == 1 ? new MediaItemComparator(null) : new DateOrderComparator(null);
        this.queue = new PriorityQueue(4, comparator);
        // Room for 16 runs at first; pollNext doubles the array when it is full.
        this.counts = new long[16];
        this.size = 0;
        this.offsets = new int[this.sources.length];
        this.lastIndex = -1;
        this.queue.clear();
        int length = this.sources.length;
        int index = 0;
        while (index < length)
        {
            GalleryDataSource source = this.sources[index];
            GalleryEntryIterator iterator = new GalleryEntryIterator(source, index);
            // Only iterators that reach a first entry are queued, so an empty source never enters
            // the merge.
            if (iterator.moveToNext())
                this.queue.add(iterator);
            index++;
            if (mode != 0)
                break;
        }
    }

    /**
     * Takes the first iterator in queue order and records its source. In mode 0, a poll from the
     * same source as the last poll lengthens the last run; otherwise a new run (source << 32) | 1
     * is appended. For example, polls from sources 0, 0 and 1 give the runs [0:2, 1:1].
     */
    private GalleryEntryIterator pollNext()
    {
        GalleryEntryIterator iterator = (GalleryEntryIterator) this.queue.poll();
        if (iterator != null)
        {
            if (iterator.position == this.lastIndex)
            {
                // Adding 1 to the packed long raises only the low 32-bit run length.
                this.counts[this.size - 1] += 1L;
                if (MediaGalleryFragmentBase.mode == 0)
                    return iterator;
            }
            this.lastIndex = iterator.position;
            // When full, capacity doubles, for example from 16 to 32, keeping the existing runs.
            if (this.counts.length == this.size)
            {
                long[] grown = new long[this.size * 2];
                System.arraycopy(this.counts, 0, grown, 0, this.size);
                this.counts = grown;
            }
            // The iterator comes back still on the polled item; the caller must advance it and
            // requeue it.
            this.counts[this.size++] = (long) this.lastIndex << 32 | 1L;
            return iterator;
        }
        return null;
    }

    @Override
    public int getCount()
    {
        int total = 0;
        int mode = MediaGalleryFragmentBase.mode;
        GalleryDataSource[] sources = this.sources;
        int length = sources.length;
        int index = 0;
        while (index < length)
        {
            total += sources[index].getCount();
            index++;
            if (mode != 0)
                break;
        }
        return total;
    }

    @Override
    public GalleryItem getItem(int position)
    {
        int current = 0;
        int mode = MediaGalleryFragmentBase.mode;
        // Negative positions and positions above getCount() throw; both messages call getCount
        // again.
        if (position < 0 || position > getCount())
        {
            throw new IndexOutOfBoundsException(strings[1] + position + strings[0] + getCount());
        }
        // Offsets are rebuilt from the runs on every call, so they start from zero.
        Arrays.fill(this.offsets, 0);
        int runs = this.size;
        int run = 0;
        while (run < runs)
        {
            long packed = this.counts[run];
            int runLength = (int) (4294967295L & packed);
            int sourceIndex = (int) (packed >> 32);
            // Example: with the runs [0:2, 1:1, 0:3] and position 4, the first two runs end at
            // position 3 with offsets[0]=2. The third run covers 3..5, so the offset is 4-3+2=3,
            // which is item 3 of source 0.
            if (current + runLength > position)
            {
                int offset = position - current + this.offsets[sourceIndex];
                return this.sources[sourceIndex].getItem(offset);
            }
            current += runLength;
            int[] offsets = this.offsets;
            offsets[sourceIndex] = runLength + offsets[sourceIndex];
            run++;
            if (mode != 0)
                break;
        }
        GalleryItem item;
        // Past the recorded runs, merging continues: each polled iterator is advanced and requeued
        // if it has more. current counts merged positions until it reaches the target, and
        // pollNext logs each poll as a run, so later calls for these positions go through the run
        // walk above. An empty queue gives null.
        while (true)
        {
            GalleryEntryIterator iterator = pollNext();
            if (iterator == null)
            {
                item = null;
                break;
            }
            if (current == position)
            {
                // The item is taken before moveToNext advances the iterator.
                item = iterator.item;
                if (iterator.moveToNext())
                    this.queue.add(iterator);
                break;
            }
            if (iterator.moveToNext())
                this.queue.add(iterator);
            current++;
        }
        return item;
    }

    @Override
    public void registerObserver(ContentObserver observer)
    {
        int mode = MediaGalleryFragmentBase.mode;
        GalleryDataSource[] sources = this.sources;
        int length = sources.length;
        int index = 0;
        while (index < length)
        {
            sources[index].registerObserver(observer);
            index++;
            if (mode != 0)
                break;
        }
    }

    @Override
    public void refresh()
    {
        int mode = MediaGalleryFragmentBase.mode;
        int index = 0;
        int length = this.sources.length;
        while (index < length)
        {
            this.sources[index].refresh();
            index++;
            if (mode != 0)
                break;
        }
    }

    @Override
    public void unregisterObserver(ContentObserver observer)
    {
        int mode = MediaGalleryFragmentBase.mode;
        GalleryDataSource[] sources = this.sources;
        int length = sources.length;
        int index = 0;
        while (index < length)
        {
            sources[index].unregisterObserver(observer);
            index++;
            if (mode != 0)
                break;
        }
    }

    @Override
    public boolean isEmpty()
    {
        // Returns false at the first source that is not empty; true only when no source reports
        // items, including when there are no sources.
        boolean empty = false;
        int mode = MediaGalleryFragmentBase.mode;
        GalleryDataSource[] sources = this.sources;
        int length = sources.length;
        int index = 0;
        while (index < length)
        {
            GalleryDataSource source = sources[index];
            if (!source.isEmpty())
                return empty;
            index++;
            if (mode != 0)
                break;
        }
        return true;
    }

    @Override
    public HashMap getSelections()
    {
        int mode = MediaGalleryFragmentBase.mode;
        HashMap selections = new HashMap();
        GalleryDataSource[] sources = this.sources;
        int length = sources.length;
        int index = 0;
        while (index < length)
        {
            // putAll means that on a duplicate key, the later source's entry replaces the earlier
            // one.
            selections.putAll(sources[index].getSelections());
            index++;
            if (mode != 0)
                break;
        }
        return selections;
    }

    @Override
    public void close()
    {
        int mode = MediaGalleryFragmentBase.mode;
        GalleryDataSource[] sources = this.sources;
        int length = sources.length;
        int index = 0;
        while (index < length)
        {
            sources[index].close();
            index++;
            if (mode != 0)
                break;
        }
    }
}
