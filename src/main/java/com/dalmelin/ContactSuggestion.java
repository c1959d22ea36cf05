package com.dalmelin;

public class ContactSuggestion {
    final MediaTransferTask source;
    public final String name;
    public final int score;
    public final boolean verified;

    public ContactSuggestion(MediaTransferTask source, String name, boolean verified, int score) {
        this.source = source;
        this.name = name;
        this.verified = verified;
        this.score = score;
    }
}
