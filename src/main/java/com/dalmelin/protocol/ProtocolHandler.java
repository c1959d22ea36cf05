package com.dalmelin.protocol;

public interface ProtocolHandler
{
    public void onUpdated(ConnectionParams serverDrivenParams, String messageId);
    
    public void onResponseInfo(ConnectionParams serverDrivenParams, ResponseInfo info);
    
    public void onAccountInfo(ConnectionParams serverDrivenParams, AccountInfo accountInfo);
    
    public void onAdded(ConnectionParams serverDrivenParams, String messageId);
    
    public void onCodeMessage(int code, String message);
    
    public void onRangeError(int id, int lastId, String id2);
    
    public void onAck(String messageId);
    
    public void onCount(String what, int id);
    
    public void onEntry(ConnectionParams serverDrivenParams, int index, ChatMessage message);
    
    public void onTimeout(int timeoutSeconds);
    
    public void onItem(ConnectionParams serverDrivenParams, ChatMessage item);
    
    public void onGroup(ConnectionParams serverDrivenParams, Endpoint group);
    
    public void onNotify(ConnectionParams serverDrivenParams, String sender, Token notify);
    
    public void onNotifyCount(ConnectionParams serverDrivenParams, String sender, Token notify, int count);
    
    public void onContact(ConnectionParams serverDrivenParams, String name, String status, String phone, String jid);
    
    public void onPresence(ConnectionParams serverDrivenParams, boolean available, String from, String last, long lastSeen, String name);
    
    public void onRemoved(ConnectionParams serverDrivenParams, String nodeName);
    
    public void onMediaInfo(ConnectionParams serverDrivenParams, MediaInfo mediaInfo);
    
    public void onDeviceInfo(ConnectionParams serverDrivenParams, Attribute deviceInfo);
    
    public void onRegistration(String phoneNumber, String countryCode, String cc, String yearClass, String deviceId, String code, int forgot, boolean enabled);
}
