/*
 * An immutable item holding a label, an int kind and an optional detail; the two-argument
 * constructor leaves detail null. toString returns the label, which toString-based list adapters
 * display.
 */
package com.dalmelin;

class LabeledItem {
    public final String label;
    public final int kind;
    public final String detail;

    public LabeledItem(String label, int kind) {
        this.label = label;
        this.detail = null;
        this.kind = kind;
    }

    public LabeledItem(String label, String detail, int kind) {
        this.label = label;
        this.detail = detail;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
