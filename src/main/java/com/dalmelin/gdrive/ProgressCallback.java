/*
 * Lets any ProgressCallback serve as a FileAcceptor: each progress report is boxed, passed to
 * apply, and the result is dropped.
 */
package com.dalmelin.gdrive;

/**
 * A function the backup code hands values to: a file filter, a name mapper, or, with an Integer, the
 * percent of a backup written so far; as the latter it is the FileAcceptor that FileCipher reports to.
 */
public interface ProgressCallback<A, B> extends FileAcceptor {
    B apply(A value);

    /**
     * The cast is unchecked, so onProgress should only be reached on a callback whose A accepts an
     * Integer.
     */
    @Override
    @SuppressWarnings("unchecked")
    default void onProgress(int percent) {
        ((ProgressCallback<Object, Object>) this).apply(Integer.valueOf(percent));
    }
}
