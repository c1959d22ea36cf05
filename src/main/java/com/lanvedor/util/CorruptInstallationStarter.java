/*
 * Runnable that, when run, starts CorruptInstallationActivity from the stored context with a fixed
 * set of intent flags.
 */
package com.lanvedor.util;

import android.content.Context;
import android.content.Intent;

import com.dalmelin.CorruptInstallationActivity;

final class CorruptInstallationStarter implements Runnable {

    final Context context;

    CorruptInstallationStarter(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        context.startActivity(new Intent(context, CorruptInstallationActivity.class).setFlags(268435456));
    }
}
