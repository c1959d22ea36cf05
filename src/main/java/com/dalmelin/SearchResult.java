package com.dalmelin;

import android.database.Cursor;

/** A message found in a chat: the chat's messages around it and the found one's place among them. */
public class SearchResult {
    public final Cursor cursor;
    public final int position;

    public SearchResult(Cursor cursor, int position) {
        this.cursor = cursor;
        this.position = position;
    }
}
