/*
 * Pairs with EnumLiteMap, which maps a number back to its value.
 */
package com.google;

/**
 * A value of a protocol buffer enum, with its number on the wire.
 */
public interface EnumLite {
    int getNumber();
}
