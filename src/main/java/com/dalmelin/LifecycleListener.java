package com.dalmelin;

public interface LifecycleListener
{
    public void onEvent(int code);
    
    public void onEvent(int code, int extra);
    
    public void onEvent(int code, int extra, String values[]);
    
    public boolean isActive();
    
    public boolean handle(String key, String value);
    
    public boolean isStarted();
    
    public void stop();
    
    public boolean isStopped();
    
    @Deprecated
    public void onMessage(String text);
    
    public void onStatus(String text);
}
