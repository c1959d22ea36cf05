/*
 * Collects settings for a BitmapLoader: a directory fixed at construction, plus optional
 * drawables, a maximum dimension and a maximum size set through chained setters. Package-level
 * static getters take the builder as an argument and read the private fields back. build hands the
 * builder itself, together with null, to the BitmapLoader constructor.
 */
package com.lanvedor.util;

import android.graphics.drawable.Drawable;

import java.io.File;

public class DiskCacheBuilder
{

    public DiskCacheBuilder(File file)
    {
        super();
        // Defaults are 1,048,576 (0x100000) for maxSize and 4 for threadCount; maxDimension stays
        // 0 and both drawables stay null unless set.
        maxSize = 0x100000L;
        threadCount = 4;
        directory = file;
    }

    /**
     * These static accessors let other classes in the package read the private fields without
     * public instance getters.
     */
    static Drawable getLoadingDrawable(DiskCacheBuilder diskcachebuilder)
    {
        return diskcachebuilder.loadingDrawable;
    }

    static long getMaxSize(DiskCacheBuilder diskcachebuilder)
    {
        return diskcachebuilder.maxSize;
    }

    static int getMaxDimension(DiskCacheBuilder diskcachebuilder)
    {
        return diskcachebuilder.maxDimension;
    }

    static Drawable getErrorDrawable(DiskCacheBuilder diskcachebuilder)
    {
        return diskcachebuilder.errorDrawable;
    }

    static int getThreadCount(DiskCacheBuilder diskcachebuilder)
    {
        return diskcachebuilder.threadCount;
    }

    static File getDirectory(DiskCacheBuilder diskcachebuilder)
    {
        return diskcachebuilder.directory;
    }

    public BitmapLoader build()
    {
        return new BitmapLoader(this, null);
    }

    public DiskCacheBuilder setErrorDrawable(Drawable drawable)
    {
        errorDrawable = drawable;
        return this;
    }

    public DiskCacheBuilder setLoadingDrawable(Drawable drawable)
    {
        loadingDrawable = drawable;
        return this;
    }

    /**
     * Stored as given with no range check, so a 0 or negative value reaches the loader unchanged.
     */
    public DiskCacheBuilder setMaxDimension(int i)
    {
        maxDimension = i;
        return this;
    }

    public DiskCacheBuilder setMaxSize(long l)
    {
        maxSize = l;
        return this;
    }

    // the names the web image picker uses for the two setters above
    public DiskCacheBuilder setImageSize(int i)
    {
        return setMaxDimension(i);
    }

    public DiskCacheBuilder setCacheSize(long l)
    {
        return setMaxSize(l);
    }

    private Drawable errorDrawable;
    private final File directory;
    private Drawable loadingDrawable;
    private int maxDimension;
    private long maxSize;
    /**
     * No setter exists for this field, so every builder keeps the 4 assigned in the constructor.
     */
    private int threadCount;
}
