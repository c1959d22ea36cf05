package com.dalmelin.protocol;

import java.util.Vector;

public class ResponseInfo
{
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
