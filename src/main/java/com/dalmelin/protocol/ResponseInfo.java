package com.dalmelin.protocol;

import java.util.Vector;

public class ResponseInfo
{
    // The fields of a linked web session's group request.
    public String requestId;
    public String action;
    public String sender;
    public String target;
    public String subject;
    public Vector participants;
    public String type;
    public String name;
    public String data;
    public Vector children;
    public String value;
    public String text;

    public ResponseInfo()
    {
    }
}
