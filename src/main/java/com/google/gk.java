/*
 * Maps protobuf descriptor enum constants to small dense case numbers for switch statements. Array
 * a maps JavaType ENUM and MESSAGE to 1 and 2, and array b maps the listed field Types to 1
 * through 18; unlisted constants stay 0. Each assignment catches NoSuchFieldError, so if the
 * runtime enum lacks a constant, that slot stays 0 and class initialization still succeeds.
 */
package com.google;

import com.google.protobuf.Descriptors.FieldDescriptor.JavaType;
import com.google.protobuf.Descriptors.FieldDescriptor.Type;

class gk {
    /**
     * Sized by values().length so that every ordinal is a valid index.
     */
    static final int[] a = new int[JavaType.values().length];
    static final int[] b;

    static {
        try {
            a[JavaType.ENUM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            a[JavaType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        b = new int[Type.values().length];
        try {
            b[Type.INT32.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.SINT32.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.SFIXED32.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.UINT32.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.FIXED32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.INT64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.SINT64.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.SFIXED64.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.UINT64.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.FIXED64.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.FLOAT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.DOUBLE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.BOOL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.STRING.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.BYTES.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.ENUM.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.MESSAGE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            b[Type.GROUP.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
    }
}
