package com.lanvedor.fieldstats;

import android.content.Context;

public abstract class FieldStat2 {
    FieldStat2() {}

    /** Applies mapped stats to the stats logger. */
    abstract void updateFields(Context context);
}
