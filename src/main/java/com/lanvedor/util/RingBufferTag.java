/*
 * Empty marker type, passed to ByteRingBuffer's package constructor, which ignores it.
 */
package com.lanvedor.util;

class RingBufferTag {

    RingBufferTag() {
    }
}
