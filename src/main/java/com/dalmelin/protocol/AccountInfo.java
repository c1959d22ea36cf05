package com.dalmelin.protocol;

public class AccountInfo
{
    // The fields of a linked web session's account request.
    public String type;
    public String data;
    public String contactJid;
    public String accountId;
    public String displayName;
    public String status;
    public long timestamp;
}
