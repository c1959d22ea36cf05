/*
 * Mutable holder for a verification outcome. status is set at construction, and the data, retry,
 * encryption and media fields are public for callers to fill in.
 */
package com.dalmelin;

public class RegistrationResponse
{
    public byte[] data;
    public VerifyResult status;
    public String retryDetail;
    public boolean isEncrypted;
    public String mimeType;
    public String name;

    public RegistrationResponse(VerifyResult mediakey)
    {
        status = mediakey;
    }

}
