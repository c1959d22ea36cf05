/*
 * Base of every event record. Its package-private constructor and updateFields keep subclassing,
 * and the writing, inside this package.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public abstract class FieldStatsRecord {
    FieldStatsRecord() {}

    /** Applies mapped stats to the stats logger. */
    abstract void updateFields(Context context);
}
