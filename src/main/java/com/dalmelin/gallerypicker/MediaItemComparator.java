/*
 * Orders GalleryEntryIterator entries by dateTaken ascending, and uses the position difference
 * when dates are equal. For example, dates 5 and 9 give -1, while equal dates with positions 7 and
 * 3 give 4, so position 3 sorts first.
 */
package com.dalmelin.gallerypicker;

import java.util.Comparator;

class MediaItemComparator implements Comparator {
    private MediaItemComparator() {
    }

    /**
     * The argument is ignored.
     */
    MediaItemComparator(Object mediaPickerHost) {
        this();
    }

    public int compareItems(final GalleryEntryIterator galleryEntryIterator, final GalleryEntryIterator galleryEntryIterator2) {
        // Dates are compared, not subtracted, so large long values cannot overflow the int result.
        return (galleryEntryIterator.dateTaken != galleryEntryIterator2.dateTaken) ? ((galleryEntryIterator.dateTaken < galleryEntryIterator2.dateTaken) ? -1 : 1) : (galleryEntryIterator.position - galleryEntryIterator2.position);
    }

    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareItems((GalleryEntryIterator) o, (GalleryEntryIterator) o2);
    }
}
