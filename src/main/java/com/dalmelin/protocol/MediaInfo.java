package com.dalmelin.protocol;

public class MediaInfo
{
    // The fields of a linked web session's key request.
    public String requestId;
    public String action;
    public String recipient;
    public byte[] target;
    public byte[] items;
    public byte[] mediaKey;
    public byte[] fileHash;
    public String fileName;
    public String mimeType;
    public String url;
}
