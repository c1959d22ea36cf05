package com.dalmelin;

public class Identity {
    String jid;
    String displayName;
    String countryCode;
    String phoneNumber;
    String label;
    /** The state the session asked in when it was sent its challenge. */
    String kind;
    /** The challenge it was sent: its answer comes sealed with it. */
    String keyData;

    public Identity(String jid, String displayName, String countryCode, String phoneNumber, String label) {
        this.jid = jid;
        this.displayName = displayName;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.label = label;
    }

    public boolean matchesPhone(String phoneNumber, String label) {
        return phoneNumber != null && phoneNumber.equals(this.phoneNumber) && label != null && label.equals(this.label);
    }

    public boolean matches(String displayName, String countryCode, String phoneNumber, String label) {
        return countryCode != null && countryCode.equals(this.countryCode) && displayName != null && displayName.equals(this.displayName) && matchesPhone(phoneNumber, label);
    }
}
