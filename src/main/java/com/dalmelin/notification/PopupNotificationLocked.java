/*
 * Shows the parent popup notification activity, then replaces its window background with a solid
 * color drawable.
 */
package com.dalmelin.notification;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.gb.atnfas.GB;

public class PopupNotificationLocked extends PopupNotification
{
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(GB.ColorNotifyLock()));
    }
    
}
