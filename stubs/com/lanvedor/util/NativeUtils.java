// Stand-in for the app's native helper library, which is not rebuilt here: it answers from Java what Java can
// tell (the number behind a FileDescriptor) and throws UnsupportedOperationException for the socket queries,
// which its callers take as "not supported here".
package com.lanvedor.util;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.net.Socket;

public final class NativeUtils {

    private NativeUtils() {
    }

    /** The descriptor number of fd. */
    public static int getFileDescriptorForFileDescriptor(FileDescriptor fd) {
        for (String name : new String[]{"descriptor", "fd"}) {
            try {
                Field field = FileDescriptor.class.getDeclaredField(name);
                field.setAccessible(true);
                return field.getInt(fd);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // the field has the other name on this runtime
            }
        }
        throw new UnsupportedOperationException("no descriptor number");
    }

    public static int getFileDescriptorForSocket(Socket socket) {
        throw new UnsupportedOperationException("socket descriptors are not available");
    }

    public static int getBytesInSocketOutputQueue(int descriptor) {
        throw new UnsupportedOperationException("socket queue size is not available");
    }
}
