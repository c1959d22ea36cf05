package com.dalmelin.protocol;

public class MediaInfo
{
    public byte[] mediaKey;
    public byte[] fileHash;
    public String fileName;
    public String mimeType;
    public String url;
}
