package com.dalmelin.gallerypicker;

import android.database.ContentObserver;

import java.util.HashMap;

public interface GalleryDataSource {

    HashMap getSelections();

    boolean isEmpty();

    int getCount();

    GalleryItem getItem(int position);

    void registerObserver(ContentObserver observer);

    void unregisterObserver(ContentObserver observer);

    void refresh();

    void close();
}
