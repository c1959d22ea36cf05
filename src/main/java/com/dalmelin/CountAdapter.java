/*
 * A CountedSource created with two null parent arguments, whose size is the given item count and
 * whose values are all zero.
 */
package com.dalmelin;

class CountAdapter extends CountedSource
{
    int position;
    int itemCount;

    CountAdapter(int n, int n2)
    {
        super(null, null);
        this.position = n;
        this.itemCount = n2;
    }

    @Override
    long valueAt(int n)
    {
        return 0L;
    }

    @Override
    int size()
    {
        return this.itemCount;
    }
}
