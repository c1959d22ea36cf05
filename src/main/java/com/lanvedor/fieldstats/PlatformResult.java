/*
 * A single-method interface that gives the platform's numeric code.
 */
package com.lanvedor.fieldstats;

/** The platform the statistics are recorded on, by its code. */
public interface PlatformResult {
    int getCode();
}
