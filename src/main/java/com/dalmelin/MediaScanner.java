package com.dalmelin;

/** The owner of {@link MediaFileFilter}, which picks the media files of a folder; nothing in the app calls more of it. */
class MediaScanner {
}
