package com.google;

import java.util.Map;

public interface gt {
    cJ a(A source, Map hints);

    void a();
}
