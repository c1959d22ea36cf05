/*
 * Callback with a single method that receives one String result through onResult.
 */
package com.dalmelin;

public interface StringCallback
{

    public abstract void onResult(String s);
}
