package com.dalmelin.protocol;

public class AccountInfo
{
    public String accountId;
    public String displayName;
    public String status;
    public long timestamp;
}
