package com.google;

/** The character tables an Aztec code's text shifts and latches between. */
enum TableMode {
    UPPER, LOWER, MIXED, DIGIT, PUNCT, BINARY
}
