/*
 * Runnable that rotates the log through Log.rotate each time it runs.
 */
package com.dalmelin;

import com.lanvedor.util.Log;

final class LogRunnable implements Runnable
{

    LogRunnable()
    {
    }

    @Override
    public void run()
    {
        Log.rotate();
    }
}
