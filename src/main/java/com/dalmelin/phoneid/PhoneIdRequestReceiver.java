/*
 * Returns the phone identifier that the shared PhoneIdStore singleton loads from preferences, or
 * creates and saves, for the given context.
 */
package com.dalmelin.phoneid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.phoneid.AbstractPhoneIdRequestReceiver;
import com.facebook.phoneid.e;

public class PhoneIdRequestReceiver extends AbstractPhoneIdRequestReceiver {
    @Override
    @Nullable
    protected e a(@NonNull Context context) {
        return PhoneIdStore.getInstance(context).a();
    }
}
