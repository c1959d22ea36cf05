package com.dalmelin;

public class RegistrationResponse
{
    public byte[] data;
   public VerifyResult mediaKey;
    public boolean isEncrypted;
    public String mimeType;
    public String name;

    public RegistrationResponse(VerifyResult mediakey)
    {
        mediaKey = mediakey;
    }

}
