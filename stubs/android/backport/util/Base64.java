// Stand-in for android.backport.util.Base64 (a backport of android.util.Base64 for old Android versions),
// which no registry serves: it hands each call on to android.util.Base64, which has the same flags.
package android.backport.util;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static String encodeToString(byte[] input, int offset, int len, int flags) {
        return android.util.Base64.encodeToString(input, offset, len, flags);
    }
}
