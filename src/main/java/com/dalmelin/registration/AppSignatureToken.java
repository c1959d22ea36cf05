/*
 * computeToken builds one string (the package name, each signing certificate's character form,
 * then the number, separated by single spaces), hashes its UTF-8 bytes and keeps the leading
 * Base64 characters. toString hands that text to whoever builds the registration request; the
 * instance holds nothing else.
 */
package com.dalmelin.registration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.lanvedor.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The token a registration request carries so that the code SMS can name this app: the first 11 characters of
 * the Base64 of a SHA-256 over the package name, its signing certificates and the number being registered.
 */
public final class AppSignatureToken {

    private final String token;

    private AppSignatureToken(String token) {
        this.token = token;
    }

    public static AppSignatureToken computeToken(Context context, String number) {
        // Example: package p with certificates A and B and number N gives the input "p A B N".
        StringBuilder input = new StringBuilder(context.getPackageName());
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Without signatures the input is just the package name and the number.
            if (signatures != null) {
                for (Signature signature : signatures) {
                    input.append(' ').append(signature.toCharsString());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged; the token is still computed, without certificates.
            Log.w("appsignaturetoken/no package " + e);
        }
        input.append(' ').append(number);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(input.toString().getBytes(StandardCharsets.UTF_8));
            // A 32-byte hash gives 43 Base64 characters with no padding or line breaks, so the
            // 11-character substring is always in range.
            String encoded = Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP);
            return new AppSignatureToken(encoded.substring(0, 11));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only rewraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return token;
    }
}
