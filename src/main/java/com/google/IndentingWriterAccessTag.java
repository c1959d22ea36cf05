/*
 * Final, with only a private constructor, so no other class can instantiate or subclass it.
 */
package com.google;

/** Tags the package constructor of {@link IndentingWriter}. */
final class IndentingWriterAccessTag {
    private IndentingWriterAccessTag() {
    }
}
