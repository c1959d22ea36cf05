/*
 * Two states with no fields; CANCEL and ALLOW carry no data of their own.
 */
package com.dalmelin.gallerypicker;

/** Whether a thread may still decode thumbnails ({@link ThumbnailCache}). */
public enum RequestState {
    CANCEL,
    ALLOW
}
