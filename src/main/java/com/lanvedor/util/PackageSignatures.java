/*
 * Reads the signatures of the app's own package from the PackageManager.
 */
package com.lanvedor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/** The signatures the app's package was signed with. */
public final class PackageSignatures {
    private PackageSignatures() {
    }

    public static Signature[] getAppSignatures(Context context) {
        try {
            // GET_SIGNATURES asks the package manager to fill in the signatures field.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the package manager does not know the package name; callers must
            // handle a null result.
            return null;
        }
    }
}
