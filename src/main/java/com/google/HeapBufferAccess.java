/*
 * Final, with only a private constructor, so no other class can create an instance.
 */
package com.google;

/** Tags the package constructor of {@link HeapBuffer}. */
final class HeapBufferAccess {
    private HeapBufferAccess() {
    }
}
