package com.dalmelin.gdrive;

public interface ProgressCallback<A, B> {
    B apply(A value);
}
