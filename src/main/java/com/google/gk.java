package com.google;

class gk {
    static final int[] a = new int[aM.values().length];
    static final int[] b;

    static {
        try {
            a[aM.ENUM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            a[aM.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        b = new int[cy.values().length];
        try {
            b[cy.INT32.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.SINT32.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.SFIXED32.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.UINT32.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.FIXED32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.INT64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.SINT64.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.SFIXED64.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.UINT64.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.FIXED64.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.FLOAT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.DOUBLE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.BOOL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.STRING.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.BYTES.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.ENUM.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.MESSAGE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            b[cy.GROUP.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
    }
}
