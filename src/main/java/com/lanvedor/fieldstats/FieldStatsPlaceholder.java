/*
 * Declares an empty final class with no members, so it holds no state.
 */
package com.lanvedor.fieldstats;

public final class FieldStatsPlaceholder {
}
