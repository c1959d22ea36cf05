package com.dalmelin.protocol;

public interface ProtocolListener2
{

    public void onOpen();

    public void onStatus(int cond);

    public void onPayload(Token t_, byte[] b_, int offset, long len);

    public void onCount(ConnectionParams params, int type);
    
    public void onAttribute(ConnectionParams params, Token t);
    
    public void onMedia(ConnectionParams params, Token t, byte[] thumb, int off, long size, boolean deferred);
    
    public void onIndexes(ConnectionParams params, Token t, int[] idx);
    
    public void onMessage(String s);
    
    public void onStatus(String user, int mid);
    
    public void onKeyExchange(String from, byte[] salt, byte[] hash, byte pos, ByteArrayTriple k1, ByteArrayTriple k2);
    
    public void onBytes(byte[] b);
    
    public void onSignedBlock(byte[] buf, byte vday, byte[] key, byte[][] hash, byte[] optionalSignature);
    
    public void onClose();
    
    public void onRemove(ConnectionParams serverDrivenParams, Token t);
}
