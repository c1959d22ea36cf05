/*
 * Adapts an Android ContentProvider to the ProviderAccess interface by passing each call unchanged
 * to the wrapped provider and returning its result. Only applyBatch needs extra handling, because
 * ContentProvider.applyBatch declares the checked OperationApplicationException.
 */
package com.dalmelin;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

class ContentProviderAdapter implements ProviderAccess {
    private final ContentProvider provider;

    ContentProviderAdapter(ContentProvider contentprovider) {
        provider = contentprovider;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String as[]) {
        return provider.update(uri, contentvalues, s, as);
    }

    @Override
    public int delete(Uri uri, String s, String as[]) {
        return provider.delete(uri, s, as);
    }

    @Override
    public Cursor query(Uri uri, String as[], String s, String as1[], String s1) {
        return provider.query(uri, as, s, as1, s1);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return provider.insert(uri, contentvalues);
    }

    @Override
    public ContentProviderResult[] applyBatch( ArrayList arraylist) {
        try {
            // Any Throwable, checked or not, leaves this method unwrapped with its original type.
            return provider.applyBatch(arraylist);
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword here only satisfies Java's rule that the
            // method must end in a return or throw.
            throw ContentProviderAdapter.<RuntimeException>rethrow(throwable);
        }
    }

    // Rethrows the exception unchanged, without wrapping a checked one
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
        // exception passes through without being declared.
        throw (T) thrown;
    }
}
