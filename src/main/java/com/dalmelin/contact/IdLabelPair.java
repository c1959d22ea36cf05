/*
 * Holds a numeric id together with a text label in mutable, package-visible fields.
 */
package com.dalmelin.contact;

class IdLabelPair {
    String label;
    long id;

    IdLabelPair(long id, String label) {
        this.id = id;
        this.label = label;
    }
}
