/*
 * Callback interface with notifications for index, range and item changes, progress text and a
 * reset, plus queries for active, ready and enabled state.
 */
package com.dalmelin;

public interface LifecycleListener
{
    public void onIndexChanged(int code);
    
    public void onRangeChanged(int code, int extra);
    
    public void onItemsAdded(int code, int extra, String values[]);
    
    public boolean isActive();
    
    public boolean matches2(String key, String value);
    
    public boolean isReady();
    
    public void onReset();
    
    public boolean isEnabled();
    
    @Deprecated
    public void onLegacyEvent(String text);
    
    public void onProgressMessage(String text);
}
