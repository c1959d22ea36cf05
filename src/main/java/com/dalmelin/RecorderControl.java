/*
 * Prepare, enable or disable, and release steps for a recorder implementation.
 */
package com.dalmelin;

interface RecorderControl {

    void prepare();
    void setEnabled(boolean enabled);
    void release();
}
