/*
 * Fills in missing place details before delegating to MapImageTask.resolveLocation.
 */
package com.dalmelin;

import android.content.Context;

import com.dalmelin.protocol.MediaAttachment;

final class PlaceDetailsTask extends MapImageTask
{
    final boolean includeAddress;
    final PlaceInfo place;
    
    PlaceDetailsTask(final Context context, final MediaAttachment mediaAttachment, final PlaceInfo place, final boolean includeAddress) {
        super(context, mediaAttachment);
        this.place = place;
        this.includeAddress = includeAddress;
    }
    
    @Override
    public Boolean resolveLocation(final Void[] array) {
        // Details are fetched only while hasDetails is false; after the fetch, the message label
        // becomes the place url.
        if (!this.place.hasDetails) {
            this.place.downloadDetails();
            this.message.label = this.place.url;
            if (this.includeAddress && this.place.address != null) {
                // The address is appended on its own line only when it was requested and is
                // non-null; a null altText would be rendered as "null" ahead of it.
                this.message.altText = this.message.altText + "\n" + this.place.address;
            }
        }
        return super.resolveLocation(array);
    }
}
