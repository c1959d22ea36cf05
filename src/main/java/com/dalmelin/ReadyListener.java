package com.dalmelin;

public interface ReadyListener {

    boolean isReady();

    void refresh();
}
