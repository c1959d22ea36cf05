package com.dalmelin;

import java.util.ArrayList;

/** The words of a search, normalized as the message store's searches take them (see MessageSender.tokenize). */
public final class SearchTokenizer {
    private SearchTokenizer() {
    }

    public static ArrayList<String> tokenize(String query) {
        return MessageSender.tokenize(query);
    }
}
