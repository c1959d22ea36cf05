/*
 * Holds a status and failReason fixed at construction; every other field is public and mutable,
 * for whoever reads the reply to fill in. The second constructor is for results with credentials:
 * failReason stays null and login, password bytes and extraFlag are set.
 */
package com.dalmelin;

/** The registration server's answer to a submitted verification code. */
public class CodeResult {
    public final ResultStatus status;
    public final FailReason failReason;
    public String login;
    public byte[] password;
    public boolean extraFlag;
    public String incorrectDetail;
    public String incorrectExtra;
    public String unavailableDetail;
    public int primaryValue;
    public int secondaryValue;

    public CodeResult(ResultStatus status, FailReason failReason) {
        this.status = status;
        this.failReason = failReason;
    }

    public CodeResult(ResultStatus status, String login, byte[] password, boolean extraFlag) {
        this(status, (FailReason) null);
        this.login = login;
        this.password = password;
        this.extraFlag = extraFlag;
    }
}
