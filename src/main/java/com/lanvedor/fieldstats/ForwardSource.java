/*
 * Implemented by MediaUploadResult, whose getCode gives the upload result's number.
 */
package com.lanvedor.fieldstats;

/** The result of a media upload, as the media statistics take it: a {@link MediaUploadResult}. */
public interface ForwardSource {
    int getCode();
}
