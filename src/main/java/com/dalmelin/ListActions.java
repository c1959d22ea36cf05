/*
 * Interface for a list of MediaAttachment items that can be bound to a view, queried for position,
 * membership and selectability, edited, and given a label.
 */
package com.dalmelin;

import android.view.View;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;

public interface ListActions {
    void attachView(View view);

    int indexOfItem(MediaAttachment attachment);

    String getLabel();

    boolean isEmpty2();

    boolean isSelectable(MediaAttachment attachment);

    boolean containsItem(MediaAttachment attachment);

    ArrayList getItems();

    void removeItem(MediaAttachment attachment);

    void onItemChanged(MediaAttachment attachment, int color);

    boolean hasHeader();
}
