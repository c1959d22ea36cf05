/*
 * A plain mutable holder of one registration reply. The constructor sets only status, so every
 * other field keeps its Java default until something assigns it.
 */
package com.dalmelin;

/** The registration server's answer to the registration of this phone's account. */
public class AccountInfo {
    public VerifyStatus status;
    public String login;
    public byte[] password;
    public boolean extraFlag;
    public String code;
    public String parameter;
    public int length;
    public String primaryDetail;
    public String secondaryDetail;
    public String tertiaryDetail;

    public AccountInfo(VerifyStatus status) {
        this.status = status;
    }
}
