package com.dalmelin.protocol;

final class IndexedBytes
{

    public int[] offsets;
    public byte[][] chunks;

    public IndexedBytes()
    {
    }
}
