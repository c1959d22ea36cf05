package com.dalmelin;

public interface StateListener {
    void onCancel();
    void onProgress(int progress);
    void onReset();
    void onRetry();
    void onVisibilityChanged(boolean visible);
    void onDismiss();
}
