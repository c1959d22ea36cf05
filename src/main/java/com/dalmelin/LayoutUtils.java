package com.dalmelin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Layout helpers of the app's screens. */
public class LayoutUtils {

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent);
    }

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return inflater.inflate(layoutId, parent, attachToParent);
    }
}
