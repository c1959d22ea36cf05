package com.dalmelin;

/** The emoji text helpers ({@link CodePointFlags}) under the name the length limit of an entry uses. */
public class EmojiTextUtils extends CodePointFlags {
}
