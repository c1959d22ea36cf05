package com.dalmelin;

public interface Countable
{
    int count();
}
