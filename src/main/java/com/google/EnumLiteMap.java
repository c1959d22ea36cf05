/*
 * This is the reverse of EnumLite.getNumber, used when a number is read from the wire.
 */
package com.google;

/**
 * Finds the value of an enum by its number on the wire; null for a number the enum does not have.
 */
public interface EnumLiteMap {
    EnumLite findValueByNumber(int number);
}
