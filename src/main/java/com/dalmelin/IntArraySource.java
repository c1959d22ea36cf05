/*
 * Returns the array's values in order, one per nextValue call, and zero for every call after the
 * end.
 */
package com.dalmelin;

class IntArraySource
implements Countable {
    /**
     * Next index to read; it starts at 0 and advances on every call, even past the end.
     */
    int position;
    int[] values;

    public IntArraySource(int[] values) {
        this.values = values;
    }

    // Returns 0 once the array is exhausted
    @Override
    public int nextValue() {
        int value = this.position < this.values.length ? this.values[this.position] : 0;
        this.position = this.position + 1;
        return value;
    }
}
